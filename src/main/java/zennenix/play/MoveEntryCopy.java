package zennenix.play;

/*
 * Copy of a MoveEntry, sharing its move and evaluation.
 */

public class MoveEntryCopy extends MoveEntry 
{
	public MoveEntryCopy() { super(); }

	/**
	 * Shares the same move and evaluation objects, so changes to them show in both.
	 */
	public MoveEntryCopy(MoveEntry eval)
	{
		this.evaluation = eval.evaluation;
		this.move = eval.move;
	}
	
}
