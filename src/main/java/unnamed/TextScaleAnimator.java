/*
 * Scales a text view uniformly by applying each animated value to both its X and Y scale; the
 * source passed to the constructor is not kept.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.TextView;

public class TextScaleAnimator implements ValueAnimator.AnimatorUpdateListener {
   public final TextView textView;

   public TextScaleAnimator(ScaleAnimationSource source, TextView textView) {
      this.textView = textView;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      // The animator must produce Float values, otherwise this cast throws.
      float scale = (Float)animator.getAnimatedValue();
      this.textView.setScaleX(scale);
      this.textView.setScaleY(scale);
   }
}
