/*
 * Holds a match header in the compact form stored in the match extent. The constructor copies a
 * Match's header fields and sizes the game table, and setGameAt() fills in each game ID after that
 * game is written. writeExternal() narrows most fields to bytes or shorts and replaces both names
 * with player indices from the current database, and readExternal() reverses this in the same
 * order.
 */
package zennenix.sop;

import zennenix.BaseManager;
import zennenix.Match;

import fbut.sop.Identifiable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/* a proxy of matches. Stores the match header, player names as indices
 * and the IDs of the games */
class MatchProxy implements Externalizable, Identifiable {
  static final long serialVersionUID = 812059185786954473l;

  public MatchProxy() { }

  public int getID() { return id; }

  public void setID(int i) { id = i; }

  public MatchProxy(Match m) {
    id = m.getID();
    matchlen = m.getPoints();
    flags = m.bonus;
    finalGreen = m.greenScore;
    finalRed = m.redScore;
    ratingGreen = m.crawfordCount;
    ratingRed = m.cubeCount;
    rankGreen = m.dropCount;
    rankRed = m.extraCount;
    nameGreen = m.getGreenName();
    nameRed = m.getRedName();
    date = m.eventName;
    games = new int[m.refreshGameCount()];
  }

  public void setGameAt(int ix, int v) {
    games[ix] = v;
  }

  public void writeExternal(ObjectOutput out) throws IOException  {
    out.writeInt(id);
    // Byte fields read back unchanged only within -128..127 and short fields within -32768..32767,
    // since readByte() and readShort() sign-extend.
    out.writeByte((byte)matchlen);
    out.writeShort((short) flags);
    out.writeByte((byte) finalGreen);
    out.writeByte((byte) finalRed);
    out.writeShort((short) ratingGreen);
    out.writeShort((short) ratingRed);
    out.writeShort((short) rankGreen);
    out.writeShort((short) rankRed);
    // getIdOf() adds an unknown name to the current database's player list, so writing a proxy can
    // register players.
    out.writeShort((short) BaseManager.getCurrentDatabase().getIdOf(nameGreen));
    out.writeShort((short) BaseManager.getCurrentDatabase().getIdOf(nameRed));
    out.writeUTF(date);
    out.writeShort((short) games.length);
    for(int i = 0; i < games.length; i++) {
      out.writeInt(games[i]);
    }
  }
  
  /**
   * Fields must be read in exactly the order writeExternal() wrote them.
   */
  public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException {
    id = in.readInt();
    matchlen = in.readByte();
    flags = in.readShort();
    finalGreen = in.readByte();
    finalRed = in.readByte();
    ratingGreen = in.readShort();
    ratingRed = in.readShort();
    rankGreen = in.readShort();
    rankRed = in.readShort();
    // The short is an index into the current database's player list, so that database must be the
    // one that wrote this record.
    nameGreen = BaseManager.getCurrentDatabase().getNameAt(in.readShort());
    nameRed = BaseManager.getCurrentDatabase().getNameAt(in.readShort());
    date = in.readUTF();
    int len = in.readShort();
    games = new int[len];
    for(int i = 0; i < len; i++) {
      games[i] = in.readInt();
    }
    
  }

  int id;
  int matchlen;
  int flags;
  int finalGreen, finalRed;
  int ratingGreen, ratingRed; //crawford count/cube count
  int rankGreen, rankRed; //dropcount, extra count
  String nameGreen, nameRed;
  String date;
  int[] games;
}
