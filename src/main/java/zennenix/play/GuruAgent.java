/*
 * Adapts a wrapped GuruPlayer to the Engine interface. Move ranking and position evaluation are
 * forwarded to it, and the requested search depth is turned into its move search style. Evaluator
 * status calls throw RuntimeException, the cache and count setters do nothing, and isSupported
 * reports false.
 */
package zennenix.play;

import zennenix.Move;
import zennenix.Position;
import zennenix.evaluation.CubeEquity;

import fbut.util.FVector;

/**
 * this is the Agent that delegates all evaluation requests 
 * to the guru player
 *
 */
public class GuruAgent extends Engine
	{
	private GuruPlayer guruEvaluator;
	/**
	 * Only stored and read back; the guru sees it through the search style chosen in
	 * setSearchDepth.
	 */
	private int searchDepth;
	// The wrappen instance of the guru
	
	public GuruAgent()
		{
		super();
		guruEvaluator = new GuruPlayer("GuruEvaluator", 4);
		// Set once here and not changed later in this class.
		guruEvaluator.guru.setTwoPlyRollFactor(5);
		}
	
	@Override
	public void setSearchDepth(int depth)
		{
		searchDepth = depth;
		// Depth 1 selects style 1 and any other depth selects 2; for example, depth 3 gives 2.
		guruEvaluator.guru.setMovesSearchStyle(depth == 1 ? 1 : 2);
		}
	
	@Override
	public int getSearchDepth()
		{
		return searchDepth;
		}
	
	/**
	 * @see zennenix.play.Engine#getEvalType()
	 */
	@Override
	public int getEvalType()
		{
		return 2;
		}

	/**
	 * This is a dummy
	 */
	@Override
	public void setNumberOfBestMoves(int numberOfBestMoves)
		{
		}

	/**
	 * @see zennenix.play.Engine#getBestMoves(zennenix.Position)
	 */
	@Override
	public FVector getBestMoves(Position pos)
		{
		return guruEvaluator.getRankedMoves(pos, false);
		}

	/**
	 * @see zennenix.play.Engine#findBestMoves(zennenix.Position, zennenix.Move)
	 */
	@Override
	public FVector findBestMoves(Position pos, Move moves)
		{
		// Returns the same ranking as getBestMoves for the position.
		return guruEvaluator.getRankedMoves(pos, false);
		}

	/**
	 * @see zennenix.play.Engine#evalPosition(zennenix.Position, boolean)
	 */
	@Override
	public CubeEquity evalPosition(Position pos, boolean inferiorFlg)
		{
		// The flag is passed to the guru unchanged.
		return guruEvaluator.evaluate(pos, inferiorFlg);
		}

	/**
	 * @see zennenix.play.Engine#isEvaluatorOk()
	 */
	@Override
	public boolean isEvaluatorOk()
		{
		// Like the other evaluator status methods below, this throws on every call.
		throw new RuntimeException("Not implemented");
		}

	/**
	 * @see zennenix.play.Engine#isEvaluatorDone()
	 */
	@Override
	public boolean isEvaluatorDone()
		{
		throw new RuntimeException("Not implemented");
		}

	/**
	 * @see zennenix.play.Engine#setEvaluatorDone(boolean)
	 */
	@Override
	public void setEvaluatorDone(boolean arg0)
		{
		throw new RuntimeException("Not implemented");
		}

	/**
	 * @see zennenix.play.Engine#setEvaluatorSkip(boolean)
	 */
	@Override
	public void setEvaluatorSkip(boolean arg0)
		{
		throw new RuntimeException("Not implemented");
		}

	/**
	 * @see zennenix.play.Engine#isSupported()
	 */
	@Override
	public boolean isSupported()
		{
		return false;
		}

	/**
	 * @see zennenix.play.Engine#clearEvaluator()
	 */
	@Override
	public void clearEvaluator()
		{
		}
	
	/**
	 * @see zennenix.play.Engine#getEvaluatorCount()
	 */
	@Override
	public int getEvaluatorCount()
		{
		return -999;
		}

	/*
	 * @see zennenix.play.Engine#setEvaluatorCache(boolean)
	 */
	@Override
	public void setEvaluatorCache(boolean doubleMode)
		{
		}
	}
