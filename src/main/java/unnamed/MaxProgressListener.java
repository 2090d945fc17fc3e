/*
 * Lottie listener that caps the view's playback at a fixed maximum progress once a composition
 * finishes loading.
 */
package unnamed;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

public class MaxProgressListener implements LottieOnCompositionLoadedListener {
    public final LottieAnimationView animationView;
    public final float maxProgress;

    public MaxProgressListener(LottieAnimationView animationView, float maxProgress) {
        this.animationView = animationView;
        this.maxProgress = maxProgress;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        // The loaded composition is not consulted; the same stored value is applied every time
        // this fires.
        this.animationView.setMaxProgress(this.maxProgress);
    }
}
