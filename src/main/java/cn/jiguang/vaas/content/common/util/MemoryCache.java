/*
 * Process-wide in-memory cache of up to 50 entries with least-recently-used eviction, reached
 * through a lazily created singleton; reads are typed by exact class.
 */
package cn.jiguang.vaas.content.common.util;

import android.text.TextUtils;
import android.util.LruCache;

public class MemoryCache {

    private final int maxSize = 50;
    private LruCache<String, Object> cache;

    private static MemoryCache instance;

    private MemoryCache() {
        ensureCache();
    }

    public static MemoryCache getInstance() {
        if (instance == null) {
            synchronized (MemoryCache.class) {
                if (instance == null) {
                    instance = new MemoryCache();
                }
            }
        }
        return instance;
    }

    private void ensureCache() {
        if (cache == null) {
            synchronized (this) {
                if (cache == null) {
                    cache = new LruCache<>(maxSize);
                }
            }
        }
    }

    public <T> T get(String key, Class<T> type) {
        if (TextUtils.isEmpty(key)) return null;
        ensureCache();
        Object value = cache.get(key);
        if (value == null) return null;
        Class<?> clz = value.getClass();
        // Requires an exact class match, so a stored ArrayList requested as List.class returns
        // null, as does any subclass instance.
        if (clz != type) return null;
        return (T) value;
    }

    public void put(String key, Object value) {
        ensureCache();
        // Null values are dropped rather than stored, since LruCache rejects them; a null key
        // still reaches LruCache and throws.
        if (value == null) return;
        cache.put(key, value);
    }
}
