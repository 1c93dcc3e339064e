/*
 * Result record filled by Evaluator; every field starts at 1.0 until fillOutcomes sets it.
 */
package server;

public class EvaluationResult{
	zennenix.evaluation.CubeEquity evaluation;
	double redEquity;
	double greenEquity;
	double redMatchProb;
	double greenMatchProb;
	
	public EvaluationResult(){
		redEquity = greenEquity = redMatchProb = 
			greenMatchProb = 1.0;
	}
}
