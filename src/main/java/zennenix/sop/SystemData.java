package zennenix.sop;

import fbut.sop.IdentifiedObject;

/* system data for meta information */
class SystemData extends IdentifiedObject {
  static final long serialVersionUID = -1744918598445885232l;

  /**
   * Stays -1 until the first timestamp is written.
   */
  public long timestamp = -1L;
}
