/*
 * Animator listener that, when the animation ends, hides the activity's curtain view if there is
 * one, then detaches itself and the stored animator's update listeners.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.torvodor.app.ui.apptour.AppTourActivity;

public class HideAnimatorListener implements Animator.AnimatorListener {

  public final AppTourActivity activity;
  public final ValueAnimator animator;

  public HideAnimatorListener(AppTourActivity activity, ValueAnimator animator) {
    this.activity = activity;
    this.animator = animator;
  }

  @Override
  public void onAnimationStart(Animator animator) {
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    if (AppTourActivity.getCurtainAnimation(activity) != null) {
      AppTourActivity.getCurtainAnimation(activity).setVisibility(View.GONE);
    }
    // The listener is removed from the animator that ended, while update listeners are cleared on
    // the animator given to the constructor; these can be different objects.
    animator.removeListener(this);
    this.animator.removeAllUpdateListeners();
  }

  @Override
  public void onAnimationCancel(Animator animator) {

  }

  @Override
  public void onAnimationRepeat(Animator animator) {

  }
}
