package zennenix;

/**
 * Public start/end pair with no range checks. Both values default to zero.
 */
public class MatchState {
  public int start;
  public int end;
}
