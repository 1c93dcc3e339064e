package zennenix.bot.aigammon;

import zennenix.AppConfig;
import zennenix.tachiai.Executor;
import zennenix.tachiai.SearchEngine;

import fbut.util.LruCache;

/**
 * The AIGammon evaluator: the TachiAI encoding on its own pair of nets (weights path + ".cnn" and
 * ".rnn"). It keeps its own cache, because cache entries are keyed by position only and the
 * results of the other nets must not be read for its own.
 */
public class AIGammon extends SearchEngine {
  /**
   * Static, so all instances share one cache, including the copies made by copy(). It stays null
   * while saveMemory is set at the first initCache.
   */
  private static LruCache cache;

  public AIGammon(String weightsPath, int hiddenCount) {
    super(weightsPath, hiddenCount);
  }

  /**
   * The copy keeps the net name and hidden count and uses the same static cache.
   */
  public Executor copy() {
    return new AIGammon(netName, cnnNet.getHiddenCount());
  }

  protected LruCache getCache() {
    return cache;
  }

  public String getName() {
    return "AIGammon(net:" + netName + ")";
  }

  protected void initCache() {
    if ((cache == null) && !AppConfig.getBoolean("General", "saveMemory")) {
      cache = new LruCache(100000);
    }
  }

  /** The cache is shared with the parallel workers, which are instances of this class. */
  public void clearCache() {
    if (cache != null) {
      cache.clear();
    }
  }

  /**
   * 0.0 when there is no cache.
   */
  public double cacheHitRate() {
    return (cache != null) ? cache.hitRate() : 0.0;
  }
}
