/*
 * Clears the behavior's current animation when an animator ends, so the behavior no longer refers
 * to an animation that has finished.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

public class ExpandAnimationEndListener extends AnimatorListenerAdapter {
   public final ExpandableTransformationBehavior behavior;

   public ExpandAnimationEndListener(ExpandableTransformationBehavior behavior) {
      this.behavior = behavior;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.behavior.currentAnimation = null;
   }
}
