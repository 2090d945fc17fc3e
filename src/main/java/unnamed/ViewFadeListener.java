/*
 * Animation callback for a fade. On start it makes the owner's fading view visible. On end it
 * restores full alpha, removes the animator's listener and clears the owner's animator reference.
 */
package unnamed;

import android.view.View;

public class ViewFadeListener extends AnimatorAdapter {
    public final FadeController fadeController;

    public ViewFadeListener(FadeController fadeController) {
        this.fadeController = fadeController;
    }

    @Override
    public void onAnimationStart(View view) {
        this.fadeController.owner.fadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(View view) {
        this.fadeController.owner.fadingView.setAlpha(1.0f);
        this.fadeController.owner.fadeAnimator.setListener((AnimatorCallback) null);
        this.fadeController.owner.fadeAnimator = null;
    }
}
