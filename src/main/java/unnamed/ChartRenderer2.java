/*
 * Base for chart renderers, holding the viewport handler they share.
 */
package unnamed;

public abstract class ChartRenderer2 {
    public ZoomMatrixHelper mViewPortHandler;

    public ChartRenderer2(ZoomMatrixHelper viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }
}
