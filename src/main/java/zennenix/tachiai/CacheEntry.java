package zennenix.tachiai;

import zennenix.Board;
import zennenix.evaluation.Equity;

/**
 * an entry of the evaluation cache
 */
public class CacheEntry {

  /**
   * create a new cache entry
   */
  public CacheEntry(int player, int moveCount, Board board, int net) {
    this.player = player;
    this.moveCount = moveCount;
    depth = net;
    // Equality needs both hashes, so a match on one hash alone is not enough.
    boardHash = board.hashCode();
    otherHash = board.altHashCode();
  }

  /**
   * entries with the same board hashes, move count and depth are equal
   */
  public boolean equals(Object obj) {
    // player is not compared; netFor flips the stored result to the requested side instead.
    if (!(obj instanceof CacheEntry)) return false;
    CacheEntry entry = (CacheEntry) obj;
    return (boardHash == entry.boardHash)
           && (otherHash == entry.otherHash)
           && (moveCount == entry.moveCount)
           && (depth == entry.depth);
  }

  /**
   * combine the board hash, the depth and whether a move count is set
   */
  public int hashCode() {
    // Uses only fields that equals compares, so equal entries always hash alike.
    return ((moveCount == -1) ? 0x12344321 : 0x87655678) ^ boardHash ^ depth;
  }

  /**
   * set the net of this entry
   */
  public void setNet(Equity net) {
    this.net = net;
  }

  /**
   * return the net for a specific player, flipped if needed
   */
  public Equity netFor(int side) {
    // Flips the stored Equity in place and records the new side. setNet must have been called
    // first.
    if (player != side) {
      net.flip();
      player = side;
    }
    return net;
  }

  /**
   * return the cached player
   */
  public int getPlayer() {
    return player;
  }

  /**
   * return the move count
   */
  public int getMoveCount() {
    return moveCount;
  }

  /**
   * get the board's alternative hashCode
   */
  public int getOtherHash() {
    return otherHash;
  }

  /**
   * get the board's hash code used for this entry
   */
  public int getBoardHash() {
    return boardHash;
  }

  /**
   * get the cache entry's network depth
   */
  public int getDepth() {
    return depth;
  }
  private int player;
  private int moveCount;
  private int depth;
  private int boardHash;
  private int otherHash;
  private Equity net;
}
