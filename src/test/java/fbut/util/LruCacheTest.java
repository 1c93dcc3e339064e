package fbut.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LruCacheTest {

    /** a full cache that is cleared takes new entries, as the evaluators' caches do after a clear */
    @Test
    public void fullCacheTakesNewEntriesAfterClear() {
        // The capacity is 2, so the cache is full before the clear.
        LruCache c = new LruCache(2);
        c.put("a", "1");
        c.put("b", "2");
        c.clear();
        // After clear, this entry must be stored even though the capacity was reached before.
        c.put("c", "3");
        assertEquals("3", c.get("c"));
    }
}
