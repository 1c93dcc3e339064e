package zennenix.tachiai;

import zennenix.cube.ProbabilityTable;
import zennenix.evaluation.Equity;

/** 
 * Applies the cube extension of a probability table to an equity.
 */				
public class EvalListener {	
	/** largest count for which the cube extension is applied */
	public static final int MAX_SIZE = 50;
	
	private boolean deepEval;
	private int ply;
	private int countA;
	private int countB;
	private ProbabilityTable evaluator;
	
	public EvalListener(ProbabilityTable engine,
				  boolean deepEval,
				  int countA, int countB, int ply){
		evaluator = engine;
		this.deepEval = deepEval;
		this.countA = countA;
		this.countB = countB;
		this.ply = ply;
	}	
	
	/**
	 * Uses valueOf for deep evaluation and expectedEquity otherwise. Unlike applyTo, it does not
	 * check MAX_SIZE.
	 */
	public double evaluate(Equity eq){
		if (deepEval)
			return evaluator.valueOf(ply,countA,countB,eq);
		else
			return evaluator.expectedEquity(ply,countA,countB,eq);		
	}
	
	public void applyTo(Equity eq){
		// Either count above 50 leaves eq untouched.
		if (countA>MAX_SIZE || countB>MAX_SIZE) return;
		if (deepEval)
			eq.setCubeEquity(evaluator.valueOf(ply,countA,countB,eq),true);	
		else
			eq.setCubeEquity(evaluator.expectedEquity(ply,countA,countB,eq),true);
	}	
}
