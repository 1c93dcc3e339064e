package fbut.sop;

import java.io.Serializable;

/**
 * To store an object in an Extent it must implement the 
 * Identifiable interface
 *
 * -  getID() Number identifying the object within an Extent.
 * -  setID()
 */
public interface Identifiable extends Serializable
{
  /**
   * Extent treats an id of 0 or less as not yet stored and assigns one on write.
   */
  public int getID();
  public void setID(int p_iID);
}
