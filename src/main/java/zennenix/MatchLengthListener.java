package zennenix;

/**
 * Receives the new match length each time setMatchLength is called.
 */
interface MatchLengthListener{
  public void setMatchLength(int newMatchLength);
}
