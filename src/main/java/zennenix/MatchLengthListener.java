package zennenix;

/**
 * Receives the new match length each time accept is called.
 */
interface MatchLengthListener{
  public void accept(int newMatchLength);
}
