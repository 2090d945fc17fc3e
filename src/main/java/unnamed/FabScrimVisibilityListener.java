/*
 * Animator listener that makes one view visible as soon as a show animation starts and hides it
 * only after a hide animation ends. The view therefore stays on screen for the whole of either
 * animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.transformation.FabTransformationScrimBehavior;

public class FabScrimVisibilityListener extends AnimatorListenerAdapter {
        public final boolean shouldShow;
        public final View targetView;

        public FabScrimVisibilityListener(FabTransformationScrimBehavior behavior, boolean show, View view) {
            shouldShow = show;
            targetView = view;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Hiding waits until the end so the hide animation stays visible while it plays;
            // INVISIBLE keeps the view's layout space.
            if (!shouldShow)
                targetView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            // Showing happens at the start so the view is already visible on the first animated
            // frame.
            if (shouldShow)
                targetView.setVisibility(View.VISIBLE);
        }
    }
