/*
 * Receives each animation frame as an AnimatorUpdateListener and passes the float value on through
 * the behavior.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Forwards animated values to the state held by a {@link BottomSheetBehavior}.
 */
public class SheetOffsetListener implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetBehavior behavior;

    public SheetOffsetListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Float values; any other type throws
        // ClassCastException.
        float value = (float) animation.getAnimatedValue();
        // The frame is dropped while a returns null.
        if (BottomSheetBehavior.a(this.behavior) != null) {
            BottomSheetBehavior.a(this.behavior).b(value);
        }
    }
}
