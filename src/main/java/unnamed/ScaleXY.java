/*
 * An immutable pair of x and y scale factors, 1 on both axes by default. It prints as "1.0x1.0".
 */
package unnamed;

public class ScaleXY {
    public final float scaleX;
    public final float scaleY;
    public ScaleXY() {
        this(1f, 1f);
    }
    public ScaleXY(float x, float y) {
        this.scaleX = x;
        this.scaleY = y;
    }

    @Override
    public String toString() {
        return scaleX + "x" + scaleY;
    }
}
