package zennenix.tachiai;

import zennenix.Board;
import zennenix.evaluation.Equity;
import zennenix.evaluation.Evaluator;
import zennenix.evaluation.SearchFilter;
import zennenix.play.MoveEntry;

/**
 * Allows to evaluate the value for a position or for the position resulting
 * from a move.<br>
 * Cube extension is only applied for counts up to EvalListener.MAX_SIZE.<br>
 */
public interface Executor extends Evaluator {	
	/**
	 * Writes the value of the position into result.
	 */
	void evaluate(Board board, int turn,int me,Equity result, int searchDepth, SearchFilter sf, EvalListener listener);	
	
	boolean isBebopEnabled();
	
	void setBebop(boolean enable);
	
	MoveEntry[] evaluateMoves(Board board,int turn,int me,int die1,int die2,
							  Equity result,int maxCandidates, EvalListener listener);
	
	boolean wasBebopUsed();	
	
	void setCacheEnabled(boolean enabled);
	
	boolean isCacheEnabled();
	
	void clearCache();
	
	double cacheHitRate();
	      
	boolean isCnnEnabled();
	
	boolean isRnnEnabled();
	
	void setCnnEnabled(boolean enable);
	
	void setRnnEnabled(boolean enable);
	
	/**
	 * Parallel and sequential evaluation must give approximately the same equity.
	 */
	void setParallel(boolean parallel);
	
	/**
	 * No evaluator of this package traces its evaluations, so enabling it changes nothing.
	 */
	default void setTraceEnabled(boolean enabled) {
	}
	
	Executor copy();
}
