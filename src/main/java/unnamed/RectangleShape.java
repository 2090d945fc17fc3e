/*
 * Holds a named shape's animated position and size plus a hidden flag, and builds an
 * EllipseContent from itself when asked for drawable content.
 */
package unnamed;

import android.graphics.PointF;

public class RectangleShape implements ContentFactory {
    public final String name;
    public final PointKeyframeAnimation size;
    public final KeyframesProvider<PointF, PointF> position;
    public final boolean hidden;

    /**
     * Argument order is position, then size, then the hidden flag.
     */
    public RectangleShape(String name, final KeyframesProvider<PointF, PointF> keyframesProvider, final PointKeyframeAnimation rectKeyframeAnimation, final boolean b) {
        this.name = name;
        this.position = keyframesProvider;
        this.size = rectKeyframeAnimation;
        this.hidden = b;
    }

    @Override
    public NamedNode createContent(final AnimationDrawable animationDrawable, final AnimationHost animationHost) {
        return new EllipseContent(animationDrawable, animationHost, this);
    }
}
