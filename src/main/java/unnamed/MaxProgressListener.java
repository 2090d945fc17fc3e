package unnamed;

/**
 * Applies the stored max progress once the composition-loaded callback fires.
 */
public class MaxProgressListener implements AnimationView.FrameListener {
    public final AnimationView animationView;
    public final float maxProgress;

    public MaxProgressListener(AnimationView animationView, float maxProgress) {
        this.animationView = animationView;
        this.maxProgress = maxProgress;
    }

    @Override
    public void onCompositionLoaded(Composition composition) {
        this.animationView.setMaxProgress(this.maxProgress);
    }
}
