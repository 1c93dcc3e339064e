/*
 * Parses an EvalRequest XML element into stake, cube-limit and engine settings plus a position,
 * then answers with an EvalResult. The result holds win probabilities, match winning chances for
 * match play, and the amount won per side. An unknown tag, an attr without a name, or an
 * IllegalArgumentException while parsing sets next to an ErrorResponse instead of throwing.
 * buildResponse borrows a pooled context, runs the cube-aware evaluation at the requested ply, and
 * returns the context in finally.
 */
package server;

import zennenix.xmlattr.AttributeReader;

import electric.xml.Child;
import electric.xml.Children;
import electric.xml.Element;

import org.log4j.Category;

public class EvalRequest extends AbstractEvalRequest{

	static final String LIMIT_KEY = "limit";
	static final String BASIC_BET_KEY = "basicBet";
	static final String MOVE_NUMBER_KEY = "MoveNumber";
	static final String AMOUNT_WON_TAG = "amountWon";

	private static Category LOG = 
		Category.getInstance("EvalRequest");
	/**
	 * A non-positive limit means fillOutcomes does not cap the money equity.
	 */
	private double limit = -1;
	private double basicBet = 1.0;
	/**
	 * The default is above 4, so the early-game branch in evaluateWithCube is taken only when the
	 * request sends a MoveNumber.
	 */
	private int moveNumber = 9999;
	/**
	 * Copied from the static default at construction, so a later setDefaultPly does not change a
	 * request that already exists.
	 */
	private int ply = Evaluator.getDefaultPly();

	public EvalRequest(Element elem){
		if (!"EvalRequest".equalsIgnoreCase(elem.getName())){
			throw new IllegalArgumentException("elem must be EvalRequest");
		}
		Element e = null;
		String key;
		try{
			// Only element children are handled; text and other nodes are skipped.
			for (Object o = elem.getChildren();
					((Children)o).hasMoreElements();){
				Child child = ( (Children)o).next();
	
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
					// Names are matched case-insensitively. An attr whose name is not listed here
					// is ignored without an error.
					if (key.equalsIgnoreCase(LIMIT_KEY)){
						limit = AttributeReader.readDouble(e, "value");
					} else if (key.equalsIgnoreCase(BASIC_BET_KEY)){
						basicBet = AttributeReader.readDouble(e, "value");
					} else if (key.equalsIgnoreCase(GAMMONS_KEY)){
						// Any value except "off", in any case, turns the option on.
						gammons = !AttributeReader.readString(e, "value")
							.equalsIgnoreCase("off");
					} else if (key.equalsIgnoreCase(BACKGAMMONS_KEY)){
						backgammons = !AttributeReader.readString(e, "value")
							.equalsIgnoreCase("off");
					} else if (key.equalsIgnoreCase(MOVE_NUMBER_KEY)){
						moveNumber = AttributeReader.readInt(e, "value");
					} else if (key.equalsIgnoreCase("ply")){
						ply = AttributeReader.readInt(e, "value");
					}
				} else if ("position".equalsIgnoreCase(e.getName())){
					position = new zennenix.Position(e);
				} else if ("comment".equalsIgnoreCase(e.getName())){
					comment = e.getTextString();
				} else {
					// Any other element stops parsing at once, and the children after it are not
					// read.
					key = "Unknown Tag:" + (e != null ? e.getName() : "");
					LOG.error(key);
					next = new ErrorResponse(key);
					return;
				}
			}
		}catch(IllegalArgumentException ex){
			// e names the last element reached, so the message points at the child being read when
			// the exception came.
			String msg = "Error processing " + (e != null ? e.getName() : "")
				+ " " + ex.getMessage();
			LOG.error(msg, ex);
			next = new ErrorResponse(msg);
		}
	}
	public Element buildResponse(){
		try{
			Element result = new Element("EvalResult");
			// Regular evaluation request
			if (context != null){
				LOG.error("rr wasn't null at entry");
			} else {
				context = (EvalContext) pool.take();
			}
			// pass the ply to the evaluator instance
			context.evaluator.setPly(ply);
			EvaluationResult result2 = 
				context.evaluator.evaluateWithCube(limit, basicBet,
					gammons, backgammons, position, moveNumber);
			result.addElement(
				probabilitiesElement(result2.evaluation, 
					position.whosOn));
			// Match winning chances are added only for match play. A money game carries just the
			// probabilities and amountWon.
			if (position.matchLength > 0){ 
				result.addElement(
					mwpElement(result2.greenMatchProb, 
					result2.redMatchProb));
			}
			Element amountWon = result.addElement(AMOUNT_WON_TAG);
			amountWon.setAttribute("green", 
				context.format2.format(result2.greenEquity));
			amountWon.setAttribute("red", 
				context.format2.format(result2.redEquity));
			return result;
		} finally{
			pool.put(context);
			context = null;
		}
	}
}
