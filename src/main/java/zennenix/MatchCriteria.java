package zennenix;

/**
This class implements a selection criteria for matches.
**/
public class MatchCriteria extends MatchState
{
/**
 * Bounds of the criterion. The class adds only these two fields to MatchState.
 */
public int thorpeRed;
public int thorpeGreen;
}
