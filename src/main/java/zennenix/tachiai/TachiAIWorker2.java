package zennenix.tachiai;

import zennenix.evaluation.CubeEquity;
import zennenix.evaluation.Equity;
import fbut.random.WeightedAverage;
import fbut.scheduling.LocalWorker;
import fbut.scheduling.Scheduler;

import org.log4j.Category;

public class TachiAIWorker2 extends LocalWorker{
	private static Category logger = Category.getInstance("TachiAIWorker");

	private Executor executor;
	private Equity sum;
	private WeightedAverage counter;

	public TachiAIWorker2(Scheduler scheduler, Executor executor) {
		super(scheduler);
		this.executor = executor;
		sum = new CubeEquity();
		counter = new WeightedAverage();
	}

	/**
	 * Evaluates the job into its own result, then adds it into sum with weight 1 when die1
	 * equals die2, otherwise 2. Counter records the equity with the same weight.
	 */
	public void executeJob() {
		TachiAIWorker job = (TachiAIWorker) getJob();
				
		/* actual evaluation */
		executor.evaluateMoves(job.board,job.turn,job.me,job.die1,job.die2,job.result,-1,job.listener);

		double w = (job.die1==job.die2) ? 1 : 2;

		sum.addScaled(job.result,w);
		counter.add(job.result.getEquity(true),(int)w);
	}
	
	/**
	 * Clears both accumulators, so getSum and getCounter must be read before this call.
	 */
	public void complete() {
		sum.reset();
		counter.clear();
	}

	public Equity getSum(){
		return sum;
	}
		
	public WeightedAverage getCounter(){
		return counter;
	}
}
