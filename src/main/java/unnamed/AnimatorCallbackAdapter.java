package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 Animator listener that forwards animation start and end to {@link AnimationCallbacks}.
 */
public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    public final AnimationCallbacks callbacks;

    public AnimatorCallbackAdapter(AnimationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Only start and end are forwarded; cancel and repeat events are not sent to the callbacks.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        callbacks.onAnimationStarted();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callbacks.onAnimationEnded();
    }
}
