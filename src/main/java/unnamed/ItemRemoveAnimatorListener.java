/*
 * Reports one item view's property animation to ListItemAnimator. Start calls onMoveStarted. End
 * detaches the listener, calls onMoveFinished, removes the holder from moveAnimations and lets the
 * owner finish if nothing is left. Cancel only zeroes the translations that were animated.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class ItemRemoveAnimatorListener extends AnimatorListenerAdapter {
    public final ListItemAnimator owner;
    public final RecyclerView.ViewHolder demand;
    public final int deltaX;
    public final View view;
    public final int deltaY;
    public final ViewPropertyAnimator animator;

    public ItemRemoveAnimatorListener(ListItemAnimator owner, RecyclerView.ViewHolder demand, int deltaX, View view, int deltaY, ViewPropertyAnimator animator) {
        super();
        this.owner = owner;
        this.demand = demand;
        this.deltaX = deltaX;
        this.view = view;
        this.deltaY = deltaY;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Cleared first so the view's reused ViewPropertyAnimator does not call this instance
        // again for later animations.
        this.animator.setListener(null);
        owner.onMoveFinished(demand);
        owner.moveAnimations.remove(demand);
        owner.finishIfDone();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.onMoveStarted(demand);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only axes with a nonzero delta are reset; with deltaX 0 and deltaY 12, only translationY
        // returns to 0. The end callback still follows a cancel and does the bookkeeping.
        if (this.deltaX != 0) {
            view.setTranslationX(0.0f);
        }
        if (this.deltaY != 0) {
            view.setTranslationY(0.0f);
        }
    }
}
