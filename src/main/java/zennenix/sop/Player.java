/*
 * Records a player's name and the numbers, as Integers, of the matches they played; add() skips a
 * number already present, remove() drops its first occurrence, and decrement() renumbers after a
 * deletion.
 */
package zennenix.sop;

import zennenix.Match;

import fbut.sop.IdentifiedObject;

import java.util.Vector;

class Player extends IdentifiedObject {
  static final long serialVersionUID = -334158478564579668l;

  public Player() { }

  public Player(String s) { name = s; }

  public void add(Match m) {
    int count = matches.size();
    for(int i = 0; i < count; i++) {
      Integer I = (Integer) matches.elementAt(i);
      if (m.getMatchNumber() == I.intValue()) return;
    }
    matches.addElement(new Integer(m.getMatchNumber()));
  }

  public void remove(int mn) {
    int count = matches.size();
    for(int i = 0; i < count; i++)
      if (mn == ((Integer) matches.elementAt(i)).intValue()) {
        matches.removeElementAt(i);
        break;
      }
  }

  /**
   * Shifts every number above mn down by one, matching the positions left after match mn is
   * removed from the extent.
   */
  public void decrement(int mn) {
    int count = matches.size();
    for(int i = 0; i < count; i++) {
      Integer I = (Integer) matches.elementAt(i);
      if (mn < I.intValue())
        matches.setElementAt(new Integer(I.intValue() - 1), i);
    }
  }

  String name;
  Vector matches = new Vector();
}
