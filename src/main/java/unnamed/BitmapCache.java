/*
 * Shared LRU cache of Composition objects by string key; null keys are skipped on put and give
 * null on get.
 */
package unnamed;

import androidx.collection.LruCache;

public class BitmapCache {
    public static final BitmapCache INSTANCE = new BitmapCache();
    /**
     * LruCache's default sizeOf counts each entry as 1, so this limit caps the entry count at
     * 10,485,760.
     */
    public final LruCache<String, Composition> bitmapCache = new LruCache<>(1024 * 1024 * 10);

    public void put(String key, Composition composition) {
        if (key == null) {
            return;
        }
        bitmapCache.put(key, composition);
    }

    public Composition get(String key) {
        if (key == null) {
            return null;
        }
        return bitmapCache.get(key);
    }

}
