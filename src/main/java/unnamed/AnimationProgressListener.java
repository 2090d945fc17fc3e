package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

/**
 * Just a helper listener to set the minimum animation progress when a composition is loaded.
 */
public class AnimationProgressListener implements LottieOnCompositionLoadedListener {
    public final LottieDrawable drawable;
    public final float minProgress;

    public AnimationProgressListener(LottieDrawable drawable, float minProgress) {
        this.drawable = drawable;
        this.minProgress = minProgress;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        // Runs on every load notification, so the minimum is applied again each time a composition
        // loads.
        this.drawable.setMinProgress(this.minProgress);
    }
}
