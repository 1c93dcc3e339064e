/*
 * JUnit base class for tests that talk to the server over one TCP connection, shared by all
 * instances through static fields. connect opens the connection to localhost port 17386 only while
 * no socket exists yet, so it must run before any write or readLine. The write helpers send raw
 * bytes, optionally followed by the server's line-end bytes.
 */
package zennenix.dueller;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import junit.framework.TestCase;

public class SocketBase extends TestCase
{
  protected static Socket socket;
  protected static InputStream input;
  protected static OutputStream output;
  
  StringBuffer buffer = new StringBuffer();
	String text; 

	public SocketBase (String name)
  {
		super (name);
	}

  protected void writeBytesLine (byte[] bytes) throws IOException
  {
    output.write (bytes);
    output.write (DuellerServer.LINE_END_BYTES);
  }
	
  protected void writeBytes (byte[] bytes) throws IOException
  {
    output.write (bytes);
  }
	
	protected void writeTextLine (String s) throws IOException
  {
		writeBytesLine (s.getBytes());
	}
	
	protected void writeText (String s) throws IOException
  {
		writeBytes (s.getBytes());
	}

	protected void writeIntLine (int param) throws IOException
  {
		writeBytesLine (String.valueOf (param).getBytes());
	}	
	
	protected void writeInt (int param) throws IOException
  {
		writeBytes (String.valueOf (param).getBytes());
	}	
	
	protected void writeLineEnd() throws IOException
  {
		writeBytes (DuellerServer.LINE_END_BYTES);
	}

	protected void connect() throws IOException
  {
		if (socket == null)
    {
			socket = new Socket ("localhost", 17386);
      input = socket.getInputStream();
      output = socket.getOutputStream();
			System.out.println ("creating socket" + socket.getInetAddress());
		}
	}
  
  /**
   * Reads one byte at a time, keeping only the low 8 bits, until end of stream or a \r immediately
   * followed by \n; the returned text includes that \r\n, and at end of stream it returns whatever
   * was read, possibly nothing.
   */
  protected String readLine() throws IOException
  {
    int ch;
    boolean lastWasCR = false;
    
    buffer.setLength (0);
    while (true)
    {
      ch = input.read();
      
      if (ch < 0)
      {
        break;
      }
      buffer.append ((char)(ch & 0x00FF));
      
      /* If the last character was a \r then we should accept \n too
         but not something else:
         */
      
      if (ch == '\r' && lastWasCR == false)
      {
        lastWasCR = true;
      }
      else if (ch == '\n' && lastWasCR == true)
      {
        break;
      }
      else
      {
        // Any other byte, including a second consecutive \r, clears the flag, so \r\r\n does not
        // end the line.
        lastWasCR = false;
      }
    }

    return buffer.toString();
  }
  
}
