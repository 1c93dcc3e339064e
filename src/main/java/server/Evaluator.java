/*
 * Wraps the engine so the request classes can evaluate positions, turning its equity into
 * stake-scaled money amounts or match winning chances. evaluate picks the best move when dice are
 * set and otherwise scores the position directly; fillOutcomes then converts the result.
 * evaluateWithCube first runs evaluate, then, in cube games, may evaluate again on a cloned
 * position with the cube doubled toward the side that needs more points. configureEngine comes
 * before every engine call, because the gammon flags and the ply are set on the engine rather than
 * passed with each call.
 */
package server;

import zennenix.Position;
import zennenix.evaluation.CubeEquity;
import zennenix.play.MoveEntry;

import fbut.util.FVector;

import org.log4j.Category;

public class Evaluator{
	static final int PLY_ONE = 1;
	static final int PLY_TWO = 2;
	static final int PLY_THREE = 3;

	private static Category LOG = Category.getInstance("Evaluator");
	private static Evaluator INSTANCE = new Evaluator();
	/**
	 * Copied by new requests; setDefaultPly accepts only 1 to 3.
	 */
	private static int defaultPly = 2;
	/**
	 * Stays 0 until setPly is called; the request classes call setPly before evaluating.
	 */
	private int ply;
	private zennenix.play.Engine engine = zennenix.play.Engine.getInstance();

	public static Evaluator getInstance(){
		return INSTANCE;
	}
	/** Evaluate a position, doubling the cube where the
	* match score calls for it<p>
	* @param genericLimit limit of the money equity, ignored if not positive
	* @param basicBet stake the equities are multiplied with
	* @param gammons
	* @param backgammons
	* @param position
	* @param moveNumber
	* @return the evaluation with equities and match winning probabilities
	*/
	public EvaluationResult evaluateWithCube(
			double genericLimit, 
			double basicBet,
			boolean gammons, 
			boolean backgammons, 
			Position position, 
			int moveNumber){

		EvaluationResult result = evaluate(genericLimit, basicBet, 
			gammons, backgammons, position);
		
		if (!position.useCube){
			// Doubling is not allowed. Just return the
			// non cube result.
			return result;
		}
		
		// True in a non-Crawford match where either side needs exactly one point, for example a
		// length of 7 with a score of 6.
		boolean gClose = (position.matchLength  > 0) 
			&& !position.crawford
			&& ((position.matchLength - position.scoreGreen
					== 1) 
				|| (position.matchLength - position.scoreRed 
					== 1));

		boolean gEarly = moveNumber <= 4;

		// Gives -1 when red needs more points than green and 1 otherwise, ties included. For
		// example, with a length of 7, red on 2 and green on 6, red needs 5 and green needs 1, so
		// the value is -1.
		int highWhosOn  = (position.getMatchLength() - position.getScoreRed())
		    > (position.getMatchLength() - position.getScoreGreen()) ? 
				-1 : 1;
		
		// max is the larger number of points still needed by either side and min the smaller one;
		// with the scores above, max is 5 and min is 1.
		int max = Math.max(
			position.getMatchLength() - position.getScoreRed(), 
			position.getMatchLength() - position.getScoreGreen());
		int min = Math.min(
			position.getMatchLength() - position.getScoreRed(), 
			position.getMatchLength() - position.getScoreGreen());

		// True when the side nearer to winning needs no more points than the cube value, needs
		// more than one point, the cube is not owned by highWhosOn, and Crawford is off. For
		// example, min 2 with cube 2 and the other owner qualifies.
		boolean gDoubleAllowed = (min - position.cube <= 0)
				&& (min > 1) && (position.cubeOwner != highWhosOn)
				&& !position.crawford;

		if ((gClose) && (gEarly) && (position.cube == 1)){
			// When max is even and the highWhosOn side is under 50% to win, the evaluation is
			// overwritten: even win chances, no gammons, and a cube equity taken from the cube
			// helper's probability for 1 against max - 1.
			if (((max & 1) == 0)
					&& (result.evaluation.getWhite(
						highWhosOn == position.whosOn) < 0.5)){
				double wpc = engine.getCubeHelper().getProbability(1, max - 1);
				result.evaluation.setWhite(.5, .5);
				result.evaluation.setGammon(0.0, 0.0);
				result.evaluation.setBackgammon(0.0, 0.0);
				result.evaluation.computeEquity();
				result.evaluation.setCubeEquity(
					wpc, highWhosOn == position.whosOn);
				fillOutcomes(genericLimit, basicBet,
					position, result.evaluation, result);
			} else{
				try{
					// The clone keeps the request's own position unchanged while the doubled cube
					// is evaluated; doubleVal gets 1 when highWhosOn is -1 and -1 otherwise.
					Position p = (Position) position.clone();
					p.cube = 2;
					p.cubeOwner = (short) highWhosOn;
					p.board.doubleVal(
						highWhosOn == -1 ? 
						1 : -1);
					result = evaluate(genericLimit, basicBet,
						gammons, backgammons, p);
				}catch (CloneNotSupportedException ex){
					LOG.error("Cloning failed???", ex);
				}
			}
		} else if (gDoubleAllowed){
			try{
				Position p = (Position) position.clone();
				// Doubles the current cube, for example from 2 to 4, and gives it to highWhosOn.
				p.cube *= 2;
				p.cubeOwner = (short) highWhosOn;
				p.board.doubleVal(highWhosOn == -1 ?
					1 : -1);
				result = evaluate(genericLimit, basicBet,
					gammons, backgammons, p);
		    }catch (CloneNotSupportedException ex){
			    LOG.error("Cloning failed???", ex);
			}
		}
		return result;

	}
	public CubeEquity evaluateBoard(
			boolean gammons, 
			boolean backgammons, 
			Position pos){
		configureEngine(gammons, backgammons, pos);
		CubeEquity ce = engine.evalPosition(pos, true);
		// Jacoby rule in a money game with a centered cube
		if (pos.jacoby && (pos.cube == 1) && (pos.matchLength < 1)){
			ce.applyJacoby();
		}
		return ce;
	}
	public FVector getBestMoves(
			int noOfMoves, boolean gammons, 
			boolean backgammons, Position pos){
		configureEngine(gammons, backgammons, pos);
		engine.setNumberOfBestMoves(noOfMoves);
		return engine.getBestMoves(pos);
	}
	/**
	 * The gammons flag goes to setEvaluatorSkip, the backgammons flag to setEvaluatorDone, and
	 * this instance's ply becomes the search depth.
	 */
	private void configureEngine(
			boolean gammons, boolean backgammons, Position pos){
		engine.setEvaluatorSkip(gammons);
		engine.setEvaluatorDone(backgammons);
		// throttle server to the set ply
		engine.setSearchDepth(ply);
	}
	public EvaluationResult evaluate(
			double genericLimit, 
			double basicBet,
			boolean gammons, 
			boolean backgammons, 
			Position position){
		// create the result record
		EvaluationResult result = new EvaluationResult();
		
		configureEngine(gammons, backgammons, position);
		
		CubeEquity eq = null;
		// Get the best move if the position is a move position
		if (((position.diceGreen >= 1) && (position.diceGreen <= 6))
				|| ((position.diceRed >=1) && (position.diceRed <= 6))){

			FVector bestMoves = engine.getBestMoves(position);
			// With no move found, the opponent's turn is evaluated on a clone with the dice
			// cleared, and the result is then flipped. If cloning fails, the original position is
			// evaluated unchanged.
			if ((bestMoves == null) || (bestMoves.size() == 0)){
				// No move found: flip who is on roll, clear the
				// dice and evaluate from the other side.
				Position pos = position;
				try{
					pos = (Position) position.clone();
					pos.whosOn = (short) 
						(pos.whosOn == -1 ? 
						1 : -1);
					pos.diceRed = 0;
					pos.diceGreen = 0;
				}catch (CloneNotSupportedException e){
					LOG.error("Can't occur!");
				}
				eq = engine.evalPosition(pos, false);
				eq.flip();
			} else {
				// The first entry of the vector is taken as the best move, and its evaluation is
				// used.
				MoveEntry mv = (MoveEntry) bestMoves.elementAt(0);
			
				eq = (CubeEquity) mv.evaluation;
			}
		} else {
			eq = engine.evalPosition(position, false);
		}
		// Jacoby rule in a money game with a centered cube
		if (position.jacoby 
			&& (position.cube == 1) 
			&& (position.matchLength < 1)){
			eq.applyJacoby();
		}
 
		result.evaluation = eq;
		
		fillOutcomes(genericLimit, basicBet, position, eq, result);
		
		return result;
	}
	private void fillOutcomes(double genericLimit, double basicBet, 
			Position position, 
			zennenix.evaluation.CubeEquity eq, EvaluationResult result) {
		// Money game: the equity is multiplied by the stake and the cube. For example, 0.4 × 2 × 4
		// gives 3.2; with a limit of 3, green becomes 3 and red becomes 3 with red's own sign. Red
		// is capped only when green exceeds the limit.
		if (position.getMatchLength() <= 0){
			result.greenEquity = eq.getEquity(
				position.whosOn == -1);
			result.redEquity = eq.getEquity(position.whosOn == 1);

			result.greenEquity *= basicBet * position.cube;
			result.redEquity   *= basicBet * position.cube;
		
			if ((genericLimit > 0) 
					&& (Math.abs(result.greenEquity) > genericLimit)){
				result.greenEquity = genericLimit * fbut.random.Stats.sign(result.greenEquity);
				result.redEquity   = genericLimit * fbut.random.Stats.sign(result.redEquity);
			}
		} else {
			// Match winning probabilities
			result.greenMatchProb = eq.getCubeEquity(position.whosOn == -1);
			result.redMatchProb = eq.getCubeEquity(position.whosOn == 1);
			result.greenEquity = (result.greenMatchProb - 0.5) * 2;
			result.redEquity = (result.redMatchProb - 0.5) * 2;
			result.greenEquity *= basicBet;
			result.redEquity   *= basicBet;
		}
	}
	public int getPly() {
		return ply;
	}
	public void setPly(int ply) {
		// Only plies 1 to 3 are accepted; anything else throws before the field changes.
		if ((ply < PLY_ONE) || (ply > PLY_THREE)){
			throw new RuntimeException("invalid ply:" + ply);
		}
		
		this.ply = ply;
	}
	public static int getDefaultPly() {
		return defaultPly;
	}

	public static void setDefaultPly(int defaultPly) {
		if ((defaultPly < PLY_ONE) || (defaultPly > PLY_THREE)){
			throw new RuntimeException("invalid ply:" + defaultPly);
		}
		Evaluator.defaultPly = defaultPly;
	}
}
