/*
 * Holds a fixed number of objects in a circular array, where add overwrites the oldest slot once
 * full. get(0) returns the newest entry and get(1) the one before it.
 */
package zennenix.chat;

class RingBuffer{
	int head = 0;
	int size;
	Object emptyValue;
	Object[] buffer;
	
	public RingBuffer(int size,Object emptyValue){
		this.size = size;
    	buffer = new Object[size];
    	this.emptyValue = emptyValue;
		clear();
	}
	
	public void add(Object o){
		if (head >= size) head=0;
		buffer[head++]=o;
	}
	
	Object get(int i){
		if (i>0) i=-i;
		int index = head + i -1;
		if (index < 0) index = size + index;		
		return buffer[index];
	}
	
	public void clear(){
		for(int i = 0; i < size; i++)
			buffer[i] = emptyValue;
		head = 0;
	}
}
