package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.tabs.TabLayout;

/**
 * Indicator 样式的 animation auto update listener
 */
public class IndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * owner, points to Indicator View
     */
    public final TabLayout.e owner;

    /**
     * left position the indicator animates towards
     */
    public final int startLeft;

    /**
     * right position the indicator animates towards
     */
    public final int startRight;

    public IndicatorUpdateListener(TabLayout.e owner, int startLeft, int startRight) {
        this.owner = owner;
        this.startLeft = startLeft;
        this.startRight = startRight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // update indicatorLeft & indicatorRight of Indicator View
        final float fraction = animation.getAnimatedFraction();
        // Both bounds use the same fraction, so the left and right edges move in step.
        final int newLeft = ValueInterpolator.interpolate(TabLayout.e.a(owner), startLeft, fraction);
        final int newRight = ValueInterpolator.interpolate(TabLayout.e.b(owner), startRight, fraction);

        // Redraws only when an interpolated int actually changed, so frames that produce the same
        // positions cause no invalidation.
        if (newLeft != owner.indicatorLeft
                || newRight != owner.indicatorRight
        ) {
            // Redraw the indicator at its new position
            owner.indicatorLeft = newLeft;
            owner.indicatorRight = newRight;
            // The new bounds are stored before the redraw is posted, so the redraw sees them.
            ViewSupport.postInvalidate(owner);
        }
    }
}
