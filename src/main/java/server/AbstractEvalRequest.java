/*
 * Shared base for XML evaluation requests. Subclasses fill the gammon flags, the position and the
 * comment from the request, then borrow an EvalContext from a static pool while they build their
 * response. Each EvalContext bundles an Evaluator with two English-locale formats, fixed at three
 * and two decimals, so every number in the output uses the same notation. The pool is seeded with
 * DEFAULT_EVALUATORS contexts in a static block and can only grow through setNumberOfEvaluators.
 * probabilitiesElement and mwpElement read context, so they work only between taking a context and
 * putting it back.
 */
package server;

import zennenix.Position;

import electric.xml.Element;

import fbut.util.ObjectPool;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.log4j.Category;

public abstract class AbstractEvalRequest extends Request
	implements zennenix.xmlattr.XmlNames{
	
	static final int DEFAULT_EVALUATORS = 1;
	static final String GAMMONS_KEY = "gammons";
	static final String BACKGAMMONS_KEY = "backgammons";
	static final String COMMENT_KEY = "comment";
	static final String PROBABILITIES_TAG = "probabilities";
	static final String RED_WIN_KEY = "redWin";
	static final String RED_WIN_GAMMON_KEY = "redWinG";
	static final String RED_WIN_BACKGAMMON_KEY = "redWinBG";
	static final String GREEN_WIN_KEY = "greenWin";
	static final String GREEN_WIN_GAMMON_KEY = "greenWinG";
	static final String GREEN_WIN_BACKGAMMON_KEY = "greenWinBG";
	static final String MWP_TAG = "MWP";
	static final String MONEY_EQUITY_TAG = "moneyEquity";

	private static Category LOG = 
		Category.getInstance("EvalBaseRequest");
	// Configuration parameters
	protected boolean gammons = true;
	protected boolean backgammons = true;
	
	//  Input parameters
	protected Position position;
	protected String comment;

	
	/**
	 * Holds the context borrowed from the pool during a subclass's buildResponse, and is reset to
	 * null when the context is returned, so it is null between requests.
	 */
	protected EvalContext context;
	
	protected static class EvalContext{
		public Evaluator evaluator = new Evaluator();
		public NumberFormat format3;
		public NumberFormat format2;
		/**
		 * Setting both the minimum and the maximum fraction digits rounds and pads the value, so
		 * 0.5 prints as "0.500" with format3 and "0.50" with format2. Locale.ENGLISH keeps the
		 * decimal separator a dot whatever the server locale is.
		 */
		public EvalContext(){
			format3 = DecimalFormat.getInstance(Locale.ENGLISH);
			format2 = DecimalFormat.getInstance(Locale.ENGLISH);
			format3.setMaximumFractionDigits(3);
			format3.setMinimumFractionDigits(3);
			format2.setMaximumFractionDigits(2);
			format2.setMinimumFractionDigits(2);
		}
	}

	protected static ObjectPool pool = new ObjectPool();
	/**
	 * Counts every context put into the pool so far, including the seeded ones;
	 * setNumberOfEvaluators compares requests against it.
	 */
	private static int evaluatorCount = DEFAULT_EVALUATORS;
	
	// Make sure we always have a minimum number of
	// evaluators available.

	static{
		// Seeds the pool at class load, so a take is possible before setNumberOfEvaluators is ever
		// called.
		for (int i = 0; i < DEFAULT_EVALUATORS; ++i){
			pool.put(new EvalContext());
		}
	}

	/**
	* build probabilities element from game evaluation 
	*/
	protected Element probabilitiesElement(
		zennenix.evaluation.Equity ee, int whosOn){
		
		Element probabilitiesE = new Element(PROBABILITIES_TAG);
		// A whosOn of -1 counts as green on roll; green picks the side whose values from the
		// Equity go under the green attributes, and !green picks the side that goes under the red
		// ones.
		boolean green = whosOn == -1;
		probabilitiesE.setAttribute(GREEN_WIN_KEY, 
			context.format3.format(ee.getWhite(green)));
		probabilitiesE.setAttribute(GREEN_WIN_GAMMON_KEY, 
			context.format3.format(ee.getGammon(green)));
		probabilitiesE.setAttribute(GREEN_WIN_BACKGAMMON_KEY, 
			context.format3.format(ee.getBackgammon(green)));
		probabilitiesE.setAttribute(RED_WIN_KEY, 
			context.format3.format(ee.getWhite(!green)));
		probabilitiesE.setAttribute(RED_WIN_GAMMON_KEY, 
			context.format3.format(ee.getGammon(!green)));
		probabilitiesE.setAttribute(RED_WIN_BACKGAMMON_KEY, 
			context.format3.format(ee.getBackgammon(!green)));
		return probabilitiesE;
	}
	
	protected Element mwpElement(double green, double red){
		Element mwpE = new Element(MWP_TAG);
		mwpE.setAttribute("green", context.format3.format(green));
		mwpE.setAttribute("red", context.format3.format(red));
		return mwpE;
	}
	
	
	/**
	* Set the number of evaluators that are available.<br>
	* This method can only be used to set a higher number of evaluators
	*/
	public static void setNumberOfEvaluators(int evaluators){
		// A request at or below the current count is logged and ignored, so contexts are never
		// removed. For example, with a count of 1, a call with 4 adds three contexts and leaves
		// the count at 4.
		if (evaluators <= evaluatorCount){
			LOG.error("setNumberOfEvaluators can only grow!!");
			return;
		}
		while (evaluatorCount < evaluators){
			pool.put(new EvalContext());
			evaluatorCount++;
		}
	}
}
