/*
 * Stores a frame range and, when apply receives a composition, passes minFrame and maxFrame to the
 * drawable's setMinAndMaxFrame. The composition argument itself is not read.
 */
package unnamed;

public class MinMaxFrameListener implements AnimatedDrawable.CompositionListener {
    public final AnimatedDrawable animationDrawable;
    public final int maxFrame;
    public final int minFrame;

    /**
     * Takes minFrame before maxFrame, and the same order is kept in the setMinAndMaxFrame call.
     */
    public MinMaxFrameListener(AnimatedDrawable lottieDrawable, int minFrame, int maxFrame) {
        this.animationDrawable = lottieDrawable;
        this.minFrame = minFrame;
        this.maxFrame = maxFrame;
    }

    @Override
    public void apply(Composition lottieComposition) {
        this.animationDrawable.setMinAndMaxFrame(this.minFrame, this.maxFrame);
    }
}
