package zennenix.play;

import zennenix.tachiai.DelphiEnsemble;

/**
 * Produce evaluations using the Delphi ensemble. 
 */
public class BasicPosEvaluator extends TachiAIPosEvaluator {
	/**
	 * The Delphi ensemble takes no net file.
	 */
	protected void createEvaluator() {
		evaluator = new DelphiEnsemble();
	}
}
