package zennenix.tachiai;

import zennenix.Board;
import zennenix.evaluation.CubeEquity;
import zennenix.evaluation.Equity;

/**
 * Evaluates one position through an Executor as a Runnable: evaluate() takes the position, run()
 * does the work. With dice set, the equity is that of the best move for the roll; otherwise that of
 * the position at the executor's level.
 */
public class LicenseConfig implements Runnable {
	private Executor executor;
	private Board board;
	private int turn;
	private int me;
	private int diceRed;
	private int diceGreen;
	private EvalListener listener;
	private Equity equity = new CubeEquity();

	public LicenseConfig(Executor executor) {
		this.executor = executor;
	}

	/**
	 * Only stores the arguments, replacing those of the previous call; run does the work.
	 */
	public void evaluate(Board board, int turn, int me, int diceRed, int diceGreen, EvalListener listener) {
		this.board = board;
		this.turn = turn;
		this.me = me;
		this.diceRed = diceRed;
		this.diceGreen = diceGreen;
		this.listener = listener;
	}

	public void run() {
		// If either die is 0 or below, the position is evaluated without a roll.
		if (diceRed > 0 && diceGreen > 0) {
			executor.evaluateMoves(board, turn, me, diceRed, diceGreen, equity, -1, listener);
		}
		else {
			executor.evaluate(board, turn, me, equity);
		}
	}

	/**
	 * The same Equity object is returned every time, and each run writes its result into it.
	 */
	public Equity getEquity() {
		return equity;
	}

	/** The spread of the roll equities behind the last result (0 at 1 ply) */
	public double getAccuracy() {
		return equity.getDeviation();
	}
}
