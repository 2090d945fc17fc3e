/*
 * Holds a drawable and a frame number, and sets that frame on the drawable each time a composition
 * update arrives.
 */
package unnamed;

public class FrameUpdateListener implements AnimationDrawable.CompositionListener {
    public final AnimationDrawable animationDrawable;
    public final int frame;

    public FrameUpdateListener(AnimationDrawable animationDrawable, int frame) {
        this.animationDrawable = animationDrawable;
        this.frame = frame;
    }

    @Override
    public void onUpdate(Composition composition) {
        animationDrawable.setFrame(frame);
    }
}
