/*
 * Computes a transition start delay that grows with a view's distance from the epicenter. When no
 * epicenter is set, the scene root's on-screen center is used instead. The distance is normalized
 * by the root's diagonal, multiplied by the duration and divided by speedFactor. Views that are
 * leaving get a negative delay.
 */
package unnamed;

import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;
import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.transition.Transition;

/**
 * Uses the distance to calculate the delay.
 */
public class RadialDelayPropagation extends VisibilityPropagation {
    public float speedFactor = 3.0f;

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition,
                              TransitionValues startValues, TransitionValues endValues) {
        // With neither state there is no view to place, so the delay is 0.
        if (startValues == null && endValues == null) {
            return 0;
        }
        final int direction;
        final TransitionValues source;
        // A view with no end state, or visible (0) at the start, counts as disappearing: direction
        // becomes -1 and its start position is used.
        if ((endValues == null)
                || (getViewVisibility(startValues) == 0)) {
            direction = -1;
            source = startValues;
        } else {
            direction = 1;
            source = endValues;
        }

        final int x = getViewX(source);
        final int y = getViewY(source);

        Rect epicenter = transition.getEpicenter();
        final int centerX;
        final int centerY;
        if (epicenter != null) {
            centerX = epicenter.centerX();
            centerY = epicenter.centerY();
        } else {
            int[] loc = new int[2];
            sceneRoot.getLocationOnScreen(loc);
            // Integer division halves the size before the translation is added; for example, width
            // 1081 contributes 540.
            centerX = Math.round(loc[0] + (sceneRoot.getWidth() / 2) + sceneRoot.getTranslationX());
            centerY = Math.round(loc[1] + (sceneRoot.getHeight() / 2) + sceneRoot.getTranslationY());
        }

        float distance = distance(x, y, centerX, centerY);
        // For a 300 by 400 root, maxDistance is 500, so a view 250 px from the center gives a
        // fraction of 0.5.
        float maxDistance = distance(0, 0,
                sceneRoot.getWidth(), sceneRoot.getHeight());
        float distanceFraction = distance / maxDistance;

        long duration = transition.getDuration();
        // A negative duration means none was set, so 300 ms is used.
        if(duration < 0) {
            duration = 300;
        }

        // With duration 300, direction 1, speedFactor 3 and fraction 0.5, the delay is round(100 ×
        // 0.5) = 50 ms.
        return Math.round((duration * direction / speedFactor) * distanceFraction);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float) Math.sqrt(y * y + x * x);
    }
}
