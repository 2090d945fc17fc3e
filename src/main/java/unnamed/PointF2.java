package unnamed;

/**
 * A pooled point with float coordinates, used by the chart code for centres and offsets.
 */
public class PointF2 extends ObjectPool.Poolable {

    public static final ObjectPool<PointF2> pool = ObjectPool.create(32, new PointF2(0f, 0f));

    public float x;
    public float y;

    public PointF2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** A pooled point set to (x, y). */
    public static PointF2 getInstance(float x, float y) {
        PointF2 result = pool.get();
        result.x = x;
        result.y = y;
        return result;
    }

    /** A pooled copy of the given point. */
    public static PointF2 getInstance(PointF2 copy) {
        return getInstance(copy.x, copy.y);
    }

    /** Same as getInstance(x, y). */
    public static PointF2 of(float x, float y) {
        return getInstance(x, y);
    }

    /** Same as getInstance(x, y). */
    public static PointF2 create(float x, float y) {
        return getInstance(x, y);
    }

    @Override
    public ObjectPool.Poolable newInstance() {
        return new PointF2(0f, 0f);
    }
}
