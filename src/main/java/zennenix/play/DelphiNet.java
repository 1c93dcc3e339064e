package zennenix.play;

import zennenix.tachiai.DelphiEnsemble;

/**
 * Bot using the Delphi ensemble as evaluator.
 */
public class DelphiNet extends TachiAIBot {
	/**
	 * Name of the engine. 
	 */
	static final String engineName="Delphi";

	public DelphiNet(String netFile, PlayHandler netWeights, int moveCount) {
		super(netFile, netWeights, moveCount);
		
	}

	protected void initEvaluator() {
		// Built without the net file; both evaluator fields share one ensemble.
		evaluator=executor=new DelphiEnsemble();
	}
}
