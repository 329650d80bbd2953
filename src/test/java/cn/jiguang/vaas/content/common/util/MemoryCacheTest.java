/*
 * Checks MemoryCache through its shared getInstance(). A stored value comes back only when it is
 * asked for with its exact class. Putting null keeps the earlier value, an empty key misses, and
 * once more than fifty keys are put the earliest one is gone.
 */
package cn.jiguang.vaas.content.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The like and follow states are kept in MemoryCache: its lookup rules. */
@RunWith(RobolectricTestRunner.class)
public class MemoryCacheTest {

    @Test
    public void keepsValuesByExactTypeAndIgnoresNulls() {
        MemoryCache cache = MemoryCache.getInstance();
        cache.put("like_v1", Boolean.TRUE);
        assertEquals(Boolean.TRUE, cache.get("like_v1", Boolean.class));
        assertNull("another type is a miss", cache.get("like_v1", Object.class));
        cache.put("like_v1", null);
        assertEquals("a null value leaves the entry", Boolean.TRUE, cache.get("like_v1", Boolean.class));
        assertNull(cache.get("", Boolean.class));
    }

    @Test
    public void evictsTheEldestPastFiftyEntries() {
        MemoryCache cache = MemoryCache.getInstance();
        // Fifty-one puts, k0 to k50: the last one takes the cache past fifty, so k0, put first, is
        // evicted while k50 remains.
        for (int i = 0; i < 51; i++) {
            cache.put("k" + i, i);
        }
        assertNull(cache.get("k0", Integer.class));
        assertEquals(Integer.valueOf(50), cache.get("k50", Integer.class));
    }
}
