/*
 * Ties a circular reveal widget's drawing cache to an animator's lifetime: the cache is built when
 * the animation starts and destroyed when it ends.
 */
package unnamed;

import com.google.android.material.circularreveal.CircularRevealWidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 Animator listener that forwards animation start and end to {@link AnimationCallbacks}.
 */
public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    public final CircularRevealWidget callbacks;

    public AnimatorCallbackAdapter(CircularRevealWidget callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        callbacks.buildCircularRevealCache();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation still frees
        // the cache.
        callbacks.destroyCircularRevealCache();
    }
}
