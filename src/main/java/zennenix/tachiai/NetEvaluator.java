package zennenix.tachiai;

import zennenix.AppConfig;

import fbut.util.LruCache;

/**
 * The TachiAI_nf evaluator: the encoding of TachiAINet on its own pair of nets ("tachiAI2").
 * It keeps its own cache, because cache entries are keyed by board, turn and depth only, and the
 * results of the other nets must not be read for its own.
 */
public class NetEvaluator extends TachiAINet {

    /**
     * Static, so all instances share one cache, including copies. It stays null while saveMemory
     * is set at the first initCache.
     */
    private static LruCache cache;

    public NetEvaluator(String netName, int hiddenCount) {
        super(netName, hiddenCount);
    }

    public NetEvaluator(String netName) {
        this(netName, DEFAULT_PLIES);
    }

    public Executor copy() {
        // The copy uses the one-argument constructor and the same static cache.
        return new NetEvaluator(netName);
    }

    protected LruCache getCache() {
        return cache;
    }

    public String getName() {
        return "TachiAI_nf(net:" + netName + ")";
    }

    protected void initCache() {
        // Created only once. Later calls keep the existing cache.
        if (cache == null && !AppConfig.getBoolean("General", "saveMemory")) {
            cache = new LruCache(100000);
        }
    }

    /** The cache is shared with the parallel workers, which are instances of this class. */
    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    public double cacheHitRate() {
        // 0.0 when there is no cache.
        return cache != null ? cache.hitRate() : 0.0;
    }
}
