package unnamed;

/**
 * A pooled point of two doubles (the chart library's MPPointD): a value or pixel position that the
 * transformers hand out; give it back with {@link #recycleInstance} when done.
 */
public class PointD extends ObjectPool.Poolable {

    public static final ObjectPool<PointD> pool = ObjectPool.create(64, new PointD(0.0, 0.0));

    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static PointD getInstance(double x, double y) {
        PointD result = pool.get();
        result.x = x;
        result.y = y;
        return result;
    }

    public static void recycleInstance(PointD instance) {
        pool.recycle(instance);
    }

    @Override
    public ObjectPool.Poolable newInstance() {
        return new PointD(0.0, 0.0);
    }
}
