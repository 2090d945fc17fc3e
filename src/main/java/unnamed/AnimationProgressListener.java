package unnamed;

/**
 * Just a helper listener to set the minimum animation progress when a composition is loaded.
 */
public class AnimationProgressListener implements AnimationDrawable.CompositionListener {
    public final AnimationDrawable drawable;
    public final float minProgress;

    public AnimationProgressListener(AnimationDrawable drawable, float minProgress) {
        this.drawable = drawable;
        this.minProgress = minProgress;
    }

    @Override
    public void onCompositionLoaded(Composition composition) {
        // Runs on every load notification, so the minimum is applied again each time a composition
        // loads.
        this.drawable.setMinProgress(this.minProgress);
    }
}
