/*
 * Public holder pairing a Database move with an int index.
 */
package zennenix;

public class MoveRecord{
    public Database move;
    public int index;
    public MoveRecord(){ super(); }
  }
