package zennenix.tachiai;

import zennenix.Board;
import zennenix.evaluation.Equity;

import fbut.random.WeightedAverage;
import fbut.scheduling.Scheduler;
import fbut.scheduling.Worker;

/**
 * Spreads the roll evaluations of one position over the TachiAIWorker2 threads of an evaluator.
 * Each worker sums its results; collect adds the sums of all workers.
 */
public class WorkerPool extends Scheduler {

	/** Clears the sums of all workers before the rolls of a position are submitted. */
	public void begin() {
		// Sums left over from an earlier position would otherwise be added into this position's
		// result by collect.
		Worker[] ws = getWorkers();

		for (int i = 0; i < ws.length; i++) {
			((TachiAIWorker2) ws[i]).complete();
		}
	}

	/**
	 * Queues the evaluation of board b for the roll d1-d2. The job fields take the arguments of
	 * Executor.evaluateMoves in order: turn, me, first die, second die.
	 */
	public void submit(Board b, int turn, int me, int d1, int d2, EvalListener listener) {
		// Each roll gets its own job object, because a queued job keeps its fields until a worker
		// runs it.
		TachiAIWorker job = new TachiAIWorker();

		job.board = b;
		job.turn = turn;
		job.me = me;
		job.die1 = d1;
		job.die2 = d2;
		job.listener = listener;

		submit(job);
	}

	/** Waits until every submitted roll is evaluated. */
	public void await() {
		waitForIdle();
	}

	/** Adds the weighted sums of all workers to result and ewa, then clears the workers. */
	public void collect(Equity result, WeightedAverage ewa) {
		// Call await first, so that every submitted roll is in a worker's sum before it is read.
		Worker[] ws = getWorkers();

		for (int i = 0; i < ws.length; i++) {
			TachiAIWorker2 w = (TachiAIWorker2) ws[i];

			// The sums are added at scale 1, not divided by the number of workers.
			result.addScaled(w.getSum(), 1);
			ewa.add(w.getCounter());
			// Clearing here means a second collect with no new rolls adds nothing.
			w.complete();
		}
	}
}
