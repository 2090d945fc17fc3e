/*
 * Cleans up after a bounds-change animation. When the animator ends, the bitmap drawable is
 * removed from the parent's group overlay, and the view's transition alpha is set to the captured
 * final value.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.ChangeBounds;

public class OverlayRemoveListener extends AnimatorListenerAdapter {
    public final ViewGroup overlayParent;
    public final BitmapDrawable drawable;
    public final View view;
    public final float finalOffset;

    public OverlayRemoveListener(ChangeBounds changeBounds, ViewGroup overlayParent,
                                 BitmapDrawable drawable, View view, float finalOffset) {
        this.overlayParent = overlayParent;
        this.drawable = drawable;
        this.view = view;
        this.finalOffset = finalOffset;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Because this runs only at animation end, the drawable leaves the overlay after the
        // animator has finished.
        ViewGroupCompat.createGroupOverlay(overlayParent).remove(drawable);
        view.setTransitionAlpha(finalOffset);
    }
}
