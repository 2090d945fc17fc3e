/*
 * Gives indexed access to an IntKeyCache; get runs gc first whenever the garbage flag is set, then
 * reads values at index i.
 */
package unnamed;

public final class ListAccessor implements IndexedAccessor<IntKeyCache<CacheEntry>, CacheEntry> {
    @Override
    public int sizeOf(Object o) {
        return ((IntKeyCache) o).size();
    }

    @Override
    public Object get(Object o, int i) {
        IntKeyCache cache = (IntKeyCache) o;
        if (cache.garbage) {
            cache.gc();
        }
        return (CacheEntry) cache.values[i];
    }
}
