/*
 * Keeps the latest chat lines in a ring buffer. It counts additions so getLines can return them
 * oldest first, padded with empty strings.
 */
package zennenix.chat;

class LineBuffer extends RingBuffer{
	int count;	
	String[] lines;
	
	LineBuffer(int size){
     	super(size,"");
     	lines = new String[size];
	}
	
	String[] getLines(){
		int len = (size<=count)?size-1:count;
		int i;
		for(i = 0; i < len; i++){
			lines[i] = (String)get(len-i-1);			
		}
		for(;i < size; i++){
			lines[i] = "";
		}
		return lines;
	}
	
	public void addLine(String s){		
		count++;
		super.add(s);
	}
		
	public void clear(){
		super.clear();
		count=0;
	}
}
