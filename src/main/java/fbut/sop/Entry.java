/*
 * Records where one stored object lives: its id, an optional name and the ordered list of block
 * numbers holding its compressed bytes. Entries are ordered by id through compareTo. writeExternal
 * stores a null name as the NO_NAME_ASSIGNED marker, and readExternal turns that marker back into
 * null.
 */
package fbut.sop;

import com.sun.java.util.collections.Comparable;
import fbut.util.IVector;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Entry  implements Externalizable, Comparable {
	public final static long serialVersionUID = 796163710427945305L;

	public final static int NO_ID_ASSIGNED = -1;
	public final static String NO_NAME_ASSIGNED = "_NoStR__As_ignEd";
	
	int id;
	String name;
	IVector blocks = new IVector();
	
	public Entry(){
		reset();
	}
	public void resetBlocksOnly(){
		blocks.removeAllElements();
	}
	public void reset() {
		id = NO_ID_ASSIGNED;
		name = null;
		blocks.removeAllElements();
	}
	String getName() {
		return name;
	}
	
	void setName(String name) {
		// A name can be set once; setting the same name again is allowed, but a different one
		// throws.
		if (this.name != null && !name.equals(this.name))
			throw new IllegalArgumentException("can't change name!");
		this.name = name;
	}

	public void setID(int i) {
		id = i;
	}

	public int getID() {
		return id;
	}

	public void addBlock(int blockNum) {
		blocks.addElement(blockNum);
	}
	public int numberOfBlocks() {
		return blocks.size();
	}
	public int getBlockNum(int i) {
		return blocks.elementAt(i);
	}

	public int compareTo(Object obj) {
		Entry o = (Entry)obj;
		// Plain difference of the ids; e.g. ids 3 and 7 give -4.
		return id - o.id;
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		id = in.readInt();
		name = in.readUTF();
		if (name.equals(NO_NAME_ASSIGNED))
			name = null;
		int n = in.readInt();
		blocks.removeAllElements();
		for (int i=0;i<n;i++)
			blocks.addElement(in.readInt());
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(id);
		out.writeUTF(name != null ? name: NO_NAME_ASSIGNED);
		int n = blocks.size();
		out.writeInt(n);
		for (int i=0;i<n;i++)
			out.writeInt(blocks.elementAt(i));
	}

}
