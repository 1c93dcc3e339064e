/*
 * Static helpers that turn Serializable objects into byte arrays, optionally gzip-compressed, and
 * back. They also read and write single objects to files, compare and hex-dump byte ranges, and
 * sleep without throwing. toBytes reuses one static output buffer and locks on it, so concurrent
 * callers run one at a time. Bytes from toBytes must be read back with the same compress flag
 * passed to fromBytes, and files from writeFile with readFile.
 */
package fbut.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.log4j.Category;

/**
*  Commonly used util methods for persistence, marshaling ... 
*/
public class Serializer
{
	private static Category LOG = Category.getInstance("Misc");
   /**
    * Shared output buffer, created on first use and reset on every call; its contents are read
    * only while its lock is held.
    */
   private static ByteArrayOutputStream buffer;
   private static ObjectOutputStream objectStream;
   
   /**
    * Convenience method for serializing serializable objects to a byte array.
    * @param s The Serializable object to serialize.
    * @param compress Whether the byte array should be compressed.
    * @return The byte array for the serialized object, or null if serialization fails.
    */
	public static byte[] toBytes(Serializable s, boolean compress)
	{
		try
		{
         if (buffer == null) buffer = new ByteArrayOutputStream(1024);
         synchronized(buffer)
         {
            OutputStream myBuffer = buffer;
            // Clears the previous call's bytes before writing.
            buffer.reset();
            if (compress) myBuffer = new GZIPOutputStream(buffer);
            objectStream = new ObjectOutputStream(myBuffer);
            objectStream.writeObject(s);
            // Closing flushes the object stream and, when compressing, writes the gzip trailer;
            // without it the returned bytes would be incomplete.
            objectStream.close();
            // toByteArray returns a fresh copy, so the result stays valid after the next call
            // resets the buffer.
            return buffer.toByteArray();
         }   
		}
		catch(IOException oie)
		{
         // Any IOException is logged and reported as null.
         LOG.error("obj2byte", oie);
			return null;
		}
	}

   public static Object fromBytes(byte[] bytes, boolean compressed) 
      throws ClassNotFoundException, IOException
   {
      InputStream buffer = new ByteArrayInputStream(bytes);
      // A gzip stream over bytes that were not compressed fails here with an IOException.
      if (compressed) buffer = new GZIPInputStream(buffer);
      ObjectInputStream objectStream = new ObjectInputStream(buffer);
      return objectStream.readObject();
   }

   public static byte[] toPlainBytes(Serializable s)
   {
      return toBytes(s, false);
   }

   public static byte[] toCompressedBytes(Serializable s)
   {
      return toBytes(s, true);
   }

   public static Object fromPlainBytes(byte[] bytes)
      throws ClassNotFoundException, IOException
   {
      return fromBytes(bytes, false);
   }

   public static Object fromCompressedBytes(byte[] bytes)
      throws ClassNotFoundException, IOException
   {
      return fromBytes(bytes, true);
   }



   public static void writeFile(String file, Object o) throws IOException
   {
      writeFile(new File(file), o);
   }
      
   public static void writeFile(File file, Object o) throws IOException
   {
      FileOutputStream fos = new FileOutputStream(file);
      BufferedOutputStream bos = new BufferedOutputStream(fos);
    	ObjectOutputStream os = new ObjectOutputStream(bos);
   	// Closing the object stream also flushes the buffer and closes the file.
   	os.writeObject(o);
      os.close();
   }

   public static Object readFile(String file) throws IOException, ClassNotFoundException
   {
      return readFile(new File(file));
   }

   public static Object readFile(File file) throws IOException, ClassNotFoundException
   {
      FileInputStream fis = new FileInputStream(file);  
      BufferedInputStream bis = new BufferedInputStream(fis);
      ObjectInputStream is = new ObjectInputStream(bis);
      Object o = is.readObject();
      is.close();
      return o;
   }


   /**
    * Checks for equality of two buffers
    */
   public static boolean regionMatches(byte[] buffer1, int offset1, byte[] buffer2, int offset2, int len)
   {
      // Bounds are not checked: offset plus len must fit in both arrays or an
      // ArrayIndexOutOfBoundsException is thrown. A len of 0 yields true.
      for(int i=0; i<len; i++)
      {
         if (buffer1[offset1+i] != buffer2[offset2+i]) return false;
      }
      return true;
   }   
   
   
   /**
    * Checks for equality of two arrays
    */
   public static boolean arrayEquals(byte[] buffer1, byte[] buffer2)
   {
      // Lengths are compared first, so regionMatches never reads past either array.
      return buffer1.length == buffer2.length && regionMatches(buffer1, 0, buffer2, 0, buffer1.length);
   }
   
   
   /**
    * Dump buffer to system.out (debug)
    */
   public static void dump(String title, byte[] buffer)
   {
      dump(System.out, title, buffer);
   }
   
   
   /**
    * Dump buffer to stream (debug)
    */
   public static void dump(PrintStream out, String title, byte[] buffer)
   {
      out.println("<<<"+title+">>>");
      for(int i=0; i<buffer.length; i++)
      {
         // A line break comes before every group of 16, including the first, so the bytes start on
         // the line after the title.
         if (i%16 == 0) out.println();
         // Masking with 0xff prints -1 as "ff". Values under 16 get one digit, e.g. 10 prints "a".
         out.print(" "+Integer.toHexString(buffer[i]&0xff));
      }
      out.println();
   }
   
   
   /**
    * Sleeps millis Milliseconds, logs exceptions 
    */
   public static void sleep(int millis)
   {
      // Any exception, including an interrupt, is logged and swallowed, so callers can't tell the
      // sleep ended early.
      try{ Thread.sleep(millis); }catch(Exception io){LOG.warn("sleep interrupted", io);}
   }

}
