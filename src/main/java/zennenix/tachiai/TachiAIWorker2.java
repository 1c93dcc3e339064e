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
	private Equity engine;
	private WeightedAverage counter;

	public TachiAIWorker2(Scheduler scheduler, Executor executor) {
		super(scheduler);
		this.executor = executor;
		engine = new CubeEquity();
		counter = new WeightedAverage();
	}

	/**
	 * Evaluates the job into its own result, then adds it into engine with weight 1 when die1
	 * equals die2, otherwise 2. Counter records the equity with the same weight.
	 */
	public void executeJob() {
		TachiAIWorker job = (TachiAIWorker) getJob();
				
		/* actual evaluation */
		executor.evaluateMoves(job.board,job.turn,job.me,job.die1,job.die2,job.result,-1,job.listener);

		double w = (job.die1==job.die2) ? 1 : 2;

		engine.addScaled(job.result,w);
		counter.add(job.result.getEquity(true),(int)w);
	}
	
	/**
	 * Clears both accumulators, so getEngine and getCounter must be read before this call.
	 */
	public void complete() {
		counter = counter;
		engine.reset();
		counter.clear();
	}

	public Equity getEngine(){
		return engine;
	}
		
	public WeightedAverage getCounter(){
		return counter;
	}
}
