package zennenix;

/**
 * Public pipsRed/pipsGreen pair with no range checks. Both values default to zero.
 */
public class MatchState {
  public int pipsRed;
  public int pipsGreen;
}
