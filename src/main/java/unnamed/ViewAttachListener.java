/*
 * Removes the popup's global layout listener when the observed view leaves its window, then
 * unregisters itself, so the cleanup runs once per registration.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewAttachListener implements View.OnAttachStateChangeListener {
   public final LayoutObservingPopup outer;

   public ViewAttachListener(LayoutObservingPopup popup) {
      this.outer = popup;
   }

   @Override
   public void onViewAttachedToWindow(View view) {
   }

   @Override
   public void onViewDetachedFromWindow(View view) {
      ViewTreeObserver observer = this.outer.treeObserver;
      if (observer != null) {
         // A view tree observer that is no longer alive throws when used, so it is replaced by the
         // view's current observer before the removal.
         if (!observer.isAlive()) {
            this.outer.treeObserver = view.getViewTreeObserver();
         }

         LayoutObservingPopup popup = this.outer;
         popup.treeObserver.removeGlobalOnLayoutListener(popup.globalLayoutListener);
      }

      view.removeOnAttachStateChangeListener(this);
   }
}
