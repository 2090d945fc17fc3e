/*
 * Hands out width and height pairs from one shared static pool and takes them back, so repeated
 * label measuring reuses objects instead of allocating new ones.
 */
package unnamed;

/**
 * A pooled width and height pair, used when measuring chart labels.
 */
public class FSize extends ObjectPool.Poolable {

    public static final ObjectPool<FSize> pool = ObjectPool.create(256, new FSize(0f, 0f));

    public float width;
    public float height;

    public FSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Both fields are overwritten, so a reused pair never carries the sizes from its previous use.
     */
    public static FSize getInstance(float width, float height) {
        FSize result = pool.get();
        result.width = width;
        result.height = height;
        return result;
    }

    public static void recycleInstance(FSize instance) {
        pool.recycle(instance);
    }

    @Override
    public ObjectPool.Poolable newInstance() {
        return new FSize(0f, 0f);
    }
}
