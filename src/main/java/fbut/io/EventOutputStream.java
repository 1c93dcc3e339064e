package fbut.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class EventOutputStream extends OutputStream {
  private OutputStream target;
  private Vector listeners = new Vector();
  public EventOutputStream(OutputStream target) {
    this.target = target;
  }

 /**
  * Flushes the destination stream
  */
  public void flush() throws IOException {
    if(target != null) {
      target.flush();
    }
  }

 /**
  * Closes the destination stream
  */
  public void close() throws IOException {
    if(target != null) {
      target.close();
    }
  }

 /**
  * Writes integer to appropriate destinations
  */
  public void write(int i) throws IOException {
    // Listeners get the decimal text of the value, so writing 65 reports "65", not "A".
    notifyListeners(Integer.toString(i));
    // A null target is allowed; the stream then only reports to listeners.
    if(target != null) {
      target.write(i);
    }
  }

 /**
  * Writes byte array to appropriate destinations
  */
  public void write(byte buffer[]) throws IOException {
    // Bytes are decoded with the platform default charset.
    notifyListeners(new String(buffer));
    if(target != null) {
      target.write(buffer);
    }
  }

 /**
  * Writes range of bytes to appropriate destinations
  */
  public void write(byte buffer[], int offset, int length) throws IOException {
    // Listeners are notified before the target write, so they see the data even if that write then
    // fails.
    notifyListeners(new String(buffer, offset, length));
    if(target != null) {
      target.write(buffer, offset, length);
    }
  }

 /**
  * Adds an ActionListener to this stream
  */
  public void addActionListener(ActionListener listener) {
    // Null and duplicate listeners are ignored, so each listener is called at most once per write.
    if(listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

 /**
  * Removes an ActionListener from this stream
  */
  public void removeActionListener(ActionListener listener) {
    listeners.remove(listener);
  }

 /**
  * Notifies all ActionListeners
  */
  private void notifyListeners(String message) {
    ActionEvent evt = new ActionEvent(this, 0, message);
    for(Enumeration en = listeners.elements(); en.hasMoreElements(); ) {
      ((ActionListener)en.nextElement()).actionPerformed(evt);
    }
  }
}
