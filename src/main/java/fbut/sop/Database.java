package fbut.sop;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

/**
 * Simple Object Persistance baby steps
 */
public class Database {
	/**
	 * ROOT_NAME identifies the special Extent that holds a directory of all
	 * named extents in the Database
	 */
	private static final String ROOT_NAME = "_R_Oo_T"; 
	/**
	 * ROOT_BLOCK_COUNT is the number of blocks reserved for storage of the
	 * Root Extent. Blocks are not dynamically allocated. If an error, because
	 * more space is needed, occurs, this constant must be greater.
	 */
	private static final int ROOT_BLOCK_COUNT = 8;
	
	private BlockFile file;
	private Extent rootExtent;
	private Hashtable extents;

	private boolean newFile;
	private boolean autoCommit;

	
	/**
	 * Opens a Database for the given file, will be created if necessary. Throws IOException
	 * if File is not present and constructor has no permission to create the File
	 * @param file
	 */
	public Database(File file) throws IOException {
 		this.file = new BlockFile(file);
		extents = new Hashtable();
		autoCommit = true;
		newFile = this.file.isNew();
		// On a new file the root slots are claimed first, so they get positions 0 to
		// ROOT_BLOCK_COUNT-1, where writeRoot and readRoot expect them.
		if (newFile){
			rootExtent = new Extent(ROOT_NAME, this);
			for (int i=0;i < ROOT_BLOCK_COUNT;i++)
				this.file.allocateBlock();
	    }
	    else {
			// The root comes from fixed blocks 0..7; each stored Extent is then read from it and
			// given this Database, since that field is transient.
			rootExtent = readRoot();
			rootExtent.setSOP(this);
			rootExtent.init();
			//all Extent objects be retrieved from the rootExtent.
			Enumeration all = rootExtent.getAll();
			while (all.hasMoreElements()) {
				Entry e = (Entry)all.nextElement();
				Extent v = (Extent)rootExtent.read(e);
				v.setSOP(this);
				v.init();
				extents.put(v.getName(), v);				
			}
		}
	}
	public Database(String filename) throws IOException {
		this(new File(filename));
	}
	
	public boolean isAutoCommit() {
		return autoCommit;
	}
	public void setAutoCommit(boolean b) {
		autoCommit = b;
	}

	
	/**
	 * create and open a new Extent for given name.
	 */
	public Extent createExtent(String extName) throws IOException {
		Extent v = new Extent(extName,this);
		// Replaces any Extent already held under this name; nothing reaches the file until
		// flush().
		extents.put(extName, v);
		return v;
	}
	
	public Extent getExtent(String extName) throws IOException{
		return openExtent(extName,false);
	}
	/**
	 * if create is not set to true , this method behaves same than getExtent().
	 */
	public Extent openExtent(String extName, boolean create) throws IOException{
		Extent v;
		if ((v = (Extent)extents.get(extName))== null) 
			if (create)
				v = createExtent(extName);
		return v;
	}
	/**
	 * remove Extent with extName == extent.getName()
	 */
	public void deleteExtent(String extName) throws IOException{
		Extent v;
		if ((v = (Extent)extents.get(extName))!=null) //get Extent object
			deleteExtent(v);
		else 
			throw new IllegalArgumentException("ERROR: ignored request to delete unknown Extent:"+extName);
	}
	
	/**
	 * delete an extent and delete all entries
	 * @param v
	 */
	public void deleteExtent(Extent v) throws IOException{
		// Removing from the map first means an unknown Extent throws before any entry is freed.
		if (extents.remove(v.getName()) == null)
			throw new IOException("Attempt to delete Extent that isn't known!");
		Enumeration all = v.getAll();
		while (all.hasMoreElements())
			v.delete((Entry)all.nextElement());
		// The Extent's own record in the root is freed last.
		rootExtent.delete(v);
		
	}
	public int usedBlockCount() {
		return file.getUsedBlockCount();
	}
	public boolean isNewFile() {
		return newFile;
	}
	/**
	 * Write all Extent objects and the root that are marked as dirty to file. 
	 * @throws IOException
	 */
	public void flush()  throws IOException{
		boolean needWriteRoot = false;
		//iterate over all Extent objects
		for (Enumeration all = extents.elements();all.hasMoreElements();) {
			Extent v = (Extent)all.nextElement();
			if (v.isDirty()) {
				// Writing a dirty Extent stores it in the root Extent, which changes the root, so
				// writeRoot must follow.
				rootExtent.write(v);
				needWriteRoot = true;
			}
		}
		if (needWriteRoot || rootExtent.isDirty())
			writeRoot();
		// The bitset goes last so it includes blocks allocated by the writes above.
		file.flush();
	}
	/**
	 * flush all data and close all database files.
	 * @throws IOException
	 */
 	public void close() throws IOException {
 		flush();
		file.close();
	}
	protected BlockFile getFile() {
		return file;
	}
	//////
	//
	// private help-methods
	//
	//////	

	private void writeRoot() throws IOException {
		byte[] databuf = fbut.util.Serializer.toCompressedBytes(rootExtent);
		// The compressed root must fit 8 blocks, 4096 bytes at the default block size of 512.
		if (databuf.length > ROOT_BLOCK_COUNT*file.getBlockSize())
			throw new RuntimeException("Overflow in ROOT-Extent. Tell it to maintainer@sop.example");
		// Uses fixed positions 0..7, not allocateBlock; stops once databuf is used up, so later
		// root blocks keep older bytes.
		for (int i=0,n=0;i<ROOT_BLOCK_COUNT && n<databuf.length;i++) {
			Block b = new Block(file.getBlockSize());
			b.setPosition(i);
			b.copyFrom(databuf, n, Math.min(databuf.length - n, file.getBlockSize()));
			file.writeBlock(b);
			n += file.getBlockSize();
		}
	}
	private Extent readRoot() throws IOException {
		BlockInputStream bis = new BlockInputStream(file.getBlockSize());
		int i;
		for (i=0;i<ROOT_BLOCK_COUNT;i++) 
			bis.addBlock(file.readBlock(i));
		try {
			ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(bis));
			return (Extent)in.readObject();
		}catch (ClassNotFoundException c) {
			throw new IOException(c.toString());
		}
	}
}
