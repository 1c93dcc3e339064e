/*
 * Stores numbered fixed-size records in a random-access file, each slot being a marker byte
 * followed by the record bytes, and keeps one aligned block of the file in memory. Every access
 * computes the slot offset, loads the containing block if needed and works on the buffer. Changes
 * reach the file only when another block is loaded or on close.
 */
package fbut.records;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.log4j.Category;

public class FixedSizeRecordFile{
    private static Category log = Category.getInstance("FixedSizeRecordFile");

    int recordSize, blockSize;
    int offset;
    byte[] buffer;                  // i/o buffer
    boolean dirty;
    RandomAccessFile file;

    /**
     * Marks that no block is loaded; the range test in the record methods then fails, so the first
     * access loads a block (for blocks under 1111111 bytes).
     */
    static int EMPTY_OFFSET = -1111111;
    /**
     * This byte marks a record that has been written; any other value (0 from
     * padding) means not initialized.
     */
    static byte WRITTEN_MARKER = (byte) -5;

    public FixedSizeRecordFile( String name, int recSize ){
        this( new File(name), recSize);
    }

    public FixedSizeRecordFile( File file, int recSize ){
        this.recordSize = recSize;
        // about 2k of whole records (each with one extra marker byte), at least 8 records
        this.blockSize = Math.max( 2048/(recSize+1)*(recSize+1), 8*(recSize+1));
        buffer = new byte[blockSize];
        offset = EMPTY_OFFSET;
        dirty = false;

        try{
            this.file = new RandomAccessFile( file, "rw" );
        }catch(IOException e){
            // The error is only logged; the constructor does not throw.
            log.error("FixedSizeRecordFile ",e );
        }
    }


    private void printState(String s){
        if( s != null ) System.out.print(s+" \t:");
        System.out.print("recSize = "+recordSize);
        System.out.print("  blockSize = "+blockSize);
        System.out.print("  offset = "+offset);
        System.out.println(" dirty = "+dirty);
    }

    private void writeBuffer() throws IOException{
        file.seek( offset );
        file.write( buffer );
        dirty = false;
    }

    private void loadBlock( int offs ) throws IOException{
        // Pending changes are written back before the buffer is reused, otherwise they would be
        // lost.
        if( dirty ) writeBuffer();
        offset = ((offs/blockSize) * blockSize);
        try{
            // load content (padding buffer with 0 if necessary)
            file.seek( offset );
            int n = file.read(buffer);
            if( n == -1 ) n=0;
            // Bytes past the end of the file become 0, so records never written fail the marker
            // test.
            for( int i=n; i<buffer.length; i++){
                buffer[i] = (byte)0;
            }
        }catch(IOException e){
            log.error("fetchBuf", e );
        }
    }

    public DataInputStream readRecord( int recNum) throws IOException{
        int offs = recNum * (recordSize + 1); // take into account extra marker byte
        if( offs < offset ||    offs >= offset + blockSize ) loadBlock( offs );
        if( buffer[offs-offset] != WRITTEN_MARKER ) throw new IOException("Record not initialized!");
        return new DataInputStream( new ByteArrayInputStream( buffer, offs-offset+1, recordSize ));
    }

    public boolean isRecordWritten( int recNum) throws IOException{
        int offs = recNum * (recordSize + 1); // take into account extra marker byte
        if( offs < offset ||    offs >= offset + blockSize ) loadBlock( offs );
        return ( buffer[offs-offset] == WRITTEN_MARKER );
    }

    public void writeRecord( int recNum, ByteArrayOutputStream bos) throws IOException{
        writeRecord( recNum, bos.toByteArray() );
    }

    public void writeRecord( int recNum, byte[] ba) throws IOException{
        int offs = recNum * (recordSize + 1);
        if( offs < offset ||    offs >= offset + blockSize ) loadBlock( offs );

        // At most recordSize bytes are copied; a shorter array leaves the rest of the slot with
        // its earlier contents.
        System.arraycopy( ba, 0, buffer, offs-offset+1, Math.min(recordSize, ba.length) );
        // Marks the record as written, which readRecord and isRecordWritten test.
        buffer[offs-offset] = WRITTEN_MARKER;
        dirty = true;
    }

    public void close(){
        try{
            // Flush and close are tried separately, so a failed flush still lets the file be
            // closed.
            if( dirty ) writeBuffer();
        }catch(IOException e){
            log.error("writeBuf",  e );
        }
        try{
            file.close();
        }catch(IOException e){
            log.error("close",  e );
        }
    }
}
