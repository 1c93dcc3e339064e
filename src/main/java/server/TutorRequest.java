/*
 * Parses a TutorRequest element and answers with a TutorResult. When both dice are set, the result
 * holds ranked candidate moves; otherwise it holds the position's probabilities, equity and cube
 * decision. Parsing follows the same rules as EvalRequest but reads noOfMoves instead of stake and
 * limit settings, and errors become an ErrorResponse in next. buildResponse takes an EvalContext
 * from the pool, sets its ply, and returns the context to the pool in finally.
 */
package server;

import zennenix.Move;
import zennenix.cube.CubeAction;
import zennenix.evaluation.CubeEquity;
import zennenix.play.MoveEntry;
import zennenix.xmlattr.AttributeReader;

import electric.xml.Child;
import electric.xml.Children;
import electric.xml.Element;

import fbut.util.FVector;

import org.log4j.Category;

public class TutorRequest extends AbstractEvalRequest{
	static final String NO_OF_MOVES_KEY = "noOfMoves";
	static final String MOVE_TAG = "move";
	static final String MOVE_PART_TAG = "movePart";
	static final String RANK_KEY = "rank";
	static final String FROM_KEY = "from";
	static final String TO_KEY = "to";
	static final String CUBE_DECISION_TAG = "cubeDecision";
	static final String OWNER_KEY = "owner";
	static final String OTHER_KEY = "other";
	
	private static Category LOG = 
		Category.getInstance("TutorRequest");
	
	/**
	 * Stays 0 unless the request sets it; the value is passed to the engine as the number of best
	 * moves to return.
	 */
	protected int noOfMoves;
	protected int ply = Evaluator.getDefaultPly();

	public TutorRequest(Element elem){
		if (!"TutorRequest".equalsIgnoreCase(elem.getName())){
			throw new IllegalArgumentException("elem must be EvalRequest");
		}
		String key;
		Element e = null;
		try{
			// loop through the children, reading parameters
			for (Object o = elem.getChildren();
					((Children)o).hasMoreElements();){
				Child child = ( (Children)o).next();
	
				// ignore extra text and PI's
				if (! (child instanceof Element)){
					continue;
				}
					
				e = (Element) child;
				if ("attr".equalsIgnoreCase(e.getName())){
					key = AttributeReader.readString(e, "name");
					if (key == null){
						next = new ErrorResponse(
							"attr must contain a name!");
						return;
					}
					// Matching is case-insensitive. Any value other than "off" turns a gammon
					// option on, and attr names not listed here are ignored.
					if (key.equalsIgnoreCase(GAMMONS_KEY)){
						gammons = !AttributeReader.readString(e, "value")
							.equalsIgnoreCase("off");
					} else if (key.equalsIgnoreCase(BACKGAMMONS_KEY)){
						backgammons = !AttributeReader.readString(e, "value")
							.equalsIgnoreCase("off");
					} else if (key.equalsIgnoreCase(NO_OF_MOVES_KEY)){
						noOfMoves = AttributeReader.readInt(e, "value");
					} else if (key.equalsIgnoreCase("ply")){
						ply = AttributeReader.readInt(e, "value");
					}
				} else if ("position".equalsIgnoreCase(e.getName())){
					position = new zennenix.Position(e);
				} else if ("comment".equalsIgnoreCase(e.getName())){
					comment = e.getTextString();
				} else {
					// An unknown element ends parsing at once, and any children after it are not
					// read.
					String msg = "Unknown Tag:" 
						+ (e != null ? e.getName() : "");
					LOG.error(msg);
					next = new ErrorResponse(msg);
					return;
				}
			}
		} catch(IllegalArgumentException ex){
			String msg = "Error processing " + (e != null ? e.getName() : "")
				+ " " + ex.getMessage();
			LOG.error(msg, ex);
			next = new ErrorResponse(msg);
		}
	}

	
	/**
	 * Uses the same side mapping as probabilitiesElement: with whosOn -1, getEquity(true) is
	 * written under green and getEquity(false) under red.
	 */
	protected Element moneyEquityElement(
			zennenix.evaluation.Equity ee, int whosOn){
		
		Element money = new Element(MONEY_EQUITY_TAG);
		boolean green = whosOn == -1;
		money.setAttribute("green", 
			context.format3.format(ee.getEquity(green)));
		money.setAttribute("red", 
			context.format3.format(ee.getEquity(!green)));
		return money;
	}
	protected Element cubeDecisionElement(
			zennenix.evaluation.CubeEquity ce){
		
		Element cubeE = new Element(CUBE_DECISION_TAG);
		CubeAction ca = ce.getCube();
		// Returns null when the evaluation carries no cube action, so the caller leaves the
		// element out of the result.
		if (ca == null){
			return null;
		}
		// getStateName(true) gives the cube owner's state and getStateName(false) gives the other
		// side's.
		cubeE.setAttribute(OWNER_KEY, ca.getStateName(true));
		cubeE.setAttribute(OTHER_KEY, ca.getStateName(false));
		return cubeE;
	}

	public Element buildResponse(){
		try{
			// Move Evaluation request
			boolean green = position.whosOn == -1;
			Element result = new Element("TutorResult");
			// The ply is set only on a freshly taken context; a leftover context keeps whatever
			// ply it already had.
			if (context != null){
				LOG.error("rr wasn't null at entry");
			} else {
				context = (EvalContext) pool.take();
				context.evaluator.setPly(ply);
			}
			// Both dice must be 1 to 6 here. If only one die is set, the board-evaluation branch
			// runs instead.
			if (((position.diceGreen >= 1) && (position.diceGreen <= 6))
					 && ((position.diceRed >=1) && (position.diceRed <= 6))){
	
					FVector bestMoves 
						= context.evaluator.getBestMoves(noOfMoves, 
						gammons, backgammons, position);

				if (bestMoves != null){
					for (int j = 0; j < bestMoves.size(); j++){
						Element move = result.addElement(MOVE_TAG);
						// Ranks are 1-based in the order the engine returned the moves.
						move.setAttribute(RANK_KEY, 
							String.valueOf(j + 1));
						MoveEntry mv = (MoveEntry) bestMoves.elementAt(j);
						// A move has at most four parts, and reading stops at the first part whose
						// from value is -1.
						for (int i = 0; i < 4; i++){
							// -1 marks an unused move part
							if (mv.move.from[i] != -1){
								Element moveElem = 
									move.addElement(new Element(MOVE_PART_TAG));
								moveElem.setAttribute(FROM_KEY, 
									Move.pointName(mv.move.from[i]));
								moveElem.setAttribute(TO_KEY, 
									Move.pointName(mv.move.to[i]));
							} else{
								break;
							}
						}
						move.addElement(probabilitiesElement(
							mv.evaluation, position.whosOn));
						// Match play shows each side's cube equity as match winning chances; a
						// money game shows money equity instead.
						if (position.matchLength > 0){
							move.addElement(
								mwpElement(mv.evaluation.getCubeEquity(green), 
									mv.evaluation.getCubeEquity(!green)));
						} else {
							move.addElement(
								moneyEquityElement(mv.evaluation, 
									position.whosOn));
						}
					}
				}
			} else{
				// No dice are set here, so the position is evaluated as a whole, including the
				// cube action reported below.
				CubeEquity ce = context.evaluator.evaluateBoard(gammons, 
					backgammons, position);
				result.addElement(
					probabilitiesElement(ce, position.whosOn));
				if (position.matchLength > 0){
					result.addElement(
						mwpElement(ce.getCubeEquity(green), 
						ce.getCubeEquity(!green)));
				} else {
					result.addElement(
						moneyEquityElement(ce, position.whosOn));
				}
				Element cubeElement = cubeDecisionElement(ce);
				if (cubeElement != null){
					result.addElement(cubeElement);
				}
			}
			return result;
		} finally{
			// Release the evaluator in the finally block,
			// also if an exception is thrown.
			pool.put(context);
			context = null;
		}
	}
}
