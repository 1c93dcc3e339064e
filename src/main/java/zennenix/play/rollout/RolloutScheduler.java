/*
 * Single process-wide Scheduler that, when the class loads, gets one LocalWorker for each
 * processor reported by SystemInfo. One worker is always added first, so even a count of 0 or less
 * leaves one worker.
 */
package zennenix.play.rollout;

import fbut.scheduling.LocalWorker;
import fbut.scheduling.Scheduler;
import fbut.util.SystemInfo;

import org.log4j.Category;

/**
 * Singleton Scheduler with one local worker per processor
 */
public class RolloutScheduler extends Scheduler
{
  private static Category LOG = Category.getInstance("RolloutScheduler");
  /**
   * Must be created before the static block runs, since that block adds workers to it.
   */
  private static RolloutScheduler INSTANCE = new RolloutScheduler();

  static
  {
    INSTANCE.addWorker(new LocalWorker(INSTANCE));
    int count = SystemInfo.cpuCount();
    for (int i = 1; i < count; i++)
      INSTANCE.addWorker(new LocalWorker(INSTANCE));
  }

  private RolloutScheduler()
  {}

  public static RolloutScheduler getInstance()
  {
    return INSTANCE;
  }
}
