/*
 * Cleans up the delegate's action mode bar after it is dismissed. The bar's view is hidden first.
 * If the bar lives in a popup window, that popup is dismissed; otherwise the parent view is asked
 * to reapply window insets. Finally the bar's children are removed and the mode animator is
 * released.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public class DropdownDismissListener extends AnimatorAdapter {
   public final AppCompatDelegateImpl.ModeCallbackWrapper owner;

   public DropdownDismissListener(AppCompatDelegateImpl.ModeCallbackWrapper callback) {
      this.owner = callback;
   }

   @Override
   public void onDismissed(View view) {
      this.owner.outer.actionModeView.setVisibility(8);
      AppCompatDelegateImpl delegate = this.owner.outer;
      PopupWindow popup = delegate.actionModePopup;
      if (popup != null) {
         popup.dismiss();
      } else if (delegate.actionModeView.getParent() instanceof View) {
         ViewCompat.requestApplyInsets((View)delegate.actionModeView.getParent());
      }

      this.owner.outer.actionModeView.removeAllViews();
      // Detaches the listener from the animator before the delegate drops its reference, so the
      // finished animator holds nothing that points back here.
      this.owner.outer.modeAnimator.setListener((ViewAnimationListener)null);
      this.owner.outer.modeAnimator = null;
   }
}
