/*
 * Groups stored objects under one name: each object is compressed by Serializer, split across
 * blocks allocated from the Database's BlockFile, and tracked by an Entry in v, with named entries
 * also in ht. New entries get rising ids and are appended, so v stays sorted by id for the binary
 * search in indexOfID. After deserialization, setSOP and init must run before use. Writes, deletes
 * and setID set dirty, so that Database.flush stores this extent in the root.
 */
package fbut.sop;

import com.sun.java.util.collections.Collections;
import com.sun.java.util.collections.Hashtable;
import com.sun.java.util.collections.Vector;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;

/**
 * a number of object entries grouped under a common name 
 * 
 */
public class Extent implements Identifiable {
	static final long serialVersionUID = -4832867427887754767L;
	int id; 								//id in root sop
	int nextID;
	String name;
	Vector v;
	Hashtable ht;
	
	/**
	 * Transient fields are not serialized, so database and searchKey are restored through setSOP
	 * and init after reading.
	 */
	transient private boolean dirty;
	transient private Database database;
	transient private Entry searchKey;
	
	public Extent(String name, Database database) {
		this.name = name;
		this.database = database;
		v = new Vector();
		ht = new Hashtable();
		nextID = 0;
		dirty = true;
		init();
	}
	public void init() {
		//setup (temporary) variables
		searchKey = new Entry();
	}
	public void setSOP(Database r) throws IOException {
		if (database != null)
			throw new IOException("reinitializing of SOP not allowed!");
		database = r;
	}
	public Identifiable read(Entry entry)throws IOException {
		if (entry.getID() <= Entry.NO_ID_ASSIGNED)
			throw new IllegalArgumentException("Entry has no assigned ID!");
		BlockFile bf = database.getFile();
		BlockInputStream bis = new BlockInputStream(bf.getBlockSize());
		// Blocks are added in the order write recorded them, which rebuilds the compressed byte
		// sequence for GZIP and object deserialization.
		for (int i=0;i<entry.numberOfBlocks();i++)
			bis.addBlock(bf.readBlock(entry.getBlockNum(i)));
		try {
			ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(bis));
			return (Identifiable)in.readObject();
		}
		catch (ClassNotFoundException c) {
			throw new IOException(c.toString());
		}
	}
	public Identifiable readByID(int id) throws IOException{
		int i = indexOfID(id);
		if (i < 0)
			return null;
		return read((Entry)v.get(i));
	}
	public Identifiable readByPosition(int pos) throws IOException{
		if (pos<0 || pos >= v.size())
			return null;
		Entry e  = (Entry)v.get(pos);
		return read(e);
	}
	public Identifiable read(String name) throws IOException{
		Entry e = (Entry)ht.get(name);
		if (e == null)
			return null;
		return read(e);
	}
	/**
	 * @see fbut.sop.Identifiable#getID()
	 */
	public int getID() {
		return id;
	}

	/**
	 * @see fbut.sop.Identifiable#setID(int)
	 */
	public void setID(int id) {
		this.id = id;
		dirty = true;
	}
	public int size() {
		return v.size();
	}
	/**
	 * delete object with given id
	 * @param id
	 * @throws IOException
	 */
	public void delete(int id)throws IOException {
		int i = indexOfID(id);
		if (i < 0)
			throw new IllegalArgumentException("num has no assigned Entry!");
		Entry e = (Entry)v.get(i);
		delete(e);
	}
	public void delete(Entry e)throws IOException{
		if (e.getID() <= Entry.NO_ID_ASSIGNED)
			throw new IllegalArgumentException("Entry has no assigned ID!");
		if (e.getName() != null)
			ht.remove(e.getName());
		freeBlocks(e);
		v.removeElement(e);
		// When auto-commit is off, the BlockFile flushes its bitset after each change.
		if (!database.isAutoCommit())
			database.getFile().flush();
		dirty = true;
	}
	public void delete(Identifiable o)throws IOException{
		// Ids above zero come only from write; an Extent that still has no id was never stored in
		// the root, so deleting it does nothing.
		if (o.getID() <= 0) {
			if (o instanceof Extent)
				return;
			else
				throw new IllegalArgumentException(o+" was never in the database!");
		}
		int i = indexOfID(o.getID());
		if (i < 0)
			throw new IllegalArgumentException(o+" was not in this extent sop!");
		Entry e = (Entry)v.get(i);
		if (e.getName() != null)
			ht.remove(e.getName());
		freeBlocks(e);
		v.removeElementAt(i);
		if (!database.isAutoCommit())
			database.getFile().flush();
		dirty = true;
	}	
	public void delete(String name)throws IOException{
		// The name is removed from ht here; delete(Entry) then finds it already gone, frees the
		// blocks and removes the entry from v.
		Entry e = (Entry)ht.remove(name);
		if (e == null)
			throw new IllegalArgumentException("name:"+name+" is not known!");
		delete(e);
	}

	/**
	 * write an object to the extent
	 * @param name
	 * @param object
	 * @throws IOException
	 */
	public void write(String name, Identifiable object) throws IOException {
		BlockFile bf = database.getFile();
		int blockSize = bf.getBlockSize();
		Entry entry;
		// Ids start at 1 because nextID is pre-incremented; e.g. with nextID 4 a new object gets
		// id 5, and appending keeps v sorted since ids only grow.
		if (object.getID() <= 0) {
			object.setID(++nextID); //first entry has id 1
			entry = new Entry();
			entry.setID(object.getID());
			v.addElement(entry);
		}
		else {
			int i = indexOfID(object.getID());
			if (i < 0)
				throw new IllegalArgumentException("ERROR:"+object.getID()+" not in v!");
			entry = (Entry)v.get(i);
			// For an existing object, the old blocks are freed and the same Entry is refilled, so
			// it keeps its id and its place in v.
			freeBlocks(entry);
		}
		byte[] buf = fbut.util.Serializer.toCompressedBytes(object);
		// The buffer is cut into blockSize chunks; e.g. 1100 bytes with 512-byte blocks gives
		// chunks of 512, 512 and 76, so three blocks.
		for (int i=0;i<buf.length;i+=blockSize) {
			Block b = bf.allocateBlock();
			b.copyFrom(buf,i, Math.min(buf.length-i,blockSize));
			bf.writeBlock(b);
			entry.addBlock(b.getPosition());
		}
		if (name != null) {
			entry.setName(name);
			ht.put(name, entry);
		}
		if (!database.isAutoCommit())
			bf.flush();
		dirty = true;
	}
	public void write(Identifiable object) throws IOException
	{
		this.write(null,object);
	}

	//releases all blocks of the entry, no error checking
	private void freeBlocks(Entry entry) {
		BlockFile bf = database.getFile();
		int n = entry.numberOfBlocks();
		for (int i=0;i<n;i++)
			bf.freeBlock(entry.getBlockNum(i));
		// Clearing the list lets write append the new block numbers to the same Entry.
		entry.resetBlocksOnly(); //prepare to reuse
	}
	private int indexOfID(int id) {
		searchKey.setID(id);
		return Collections.binarySearch(v, searchKey);
	}
	/**
	 * Walks v from the last entry to the first, so the highest id comes first; removing the
	 * element just returned is allowed, because later calls only touch lower indexes.
	 */
	class ReverseEntryEnumeration implements Enumeration {
		int remaining;
		ReverseEntryEnumeration() {
			remaining = v.size();
		}
		public boolean hasMoreElements() {
			return (remaining > 0);
		}
		public Object nextElement() {
			return (Entry)v.elementAt(--remaining);
		}
	}
	Enumeration getAll() {
		return new ReverseEntryEnumeration();
	}
	class ObjectEnumeration implements Enumeration {
		ReverseEntryEnumeration entries;
		ObjectEnumeration() {
			entries = new ReverseEntryEnumeration();
		}
		public boolean hasMoreElements() {
			return entries.hasMoreElements();
		}
		public Object nextElement() {
			try {
			Entry e = (Entry)entries.nextElement();
			return read(e);
			}
			catch (IOException ignore){
			}
			// Reached when read throws; that element comes back as null instead of an exception.
			return null;
		}
	}

	public Enumeration getAllObjects() {
		return new ObjectEnumeration();
	}
	public void setDirty(boolean b) {
		dirty = b;
	}
	public boolean isDirty() {
		return dirty;
	}

	public String getName() {
		return name;
	}

}
