/*
 * Layout listener that keeps a cascading menu in step with its anchor: after each global layout, a
 * showing, non-modal menu is dismissed if its anchor is gone or hidden, and otherwise each open
 * window is shown again.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CascadingMenuPopup popup;
    
    public PopupLayoutListener(CascadingMenuPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public void onGlobalLayout() {
        // Only the first window's modality is checked, and nothing happens while no windows are
        // open.
        if (popup.isShowing() && popup.showingPopups.size() > 0 && !popup.showingPopups.get(0).window.isModal()) {
            View anchor = popup.shownAnchor;
            
            if (anchor == null || !anchor.isShown()) {
                popup.dismiss();
            } else {
                for (CascadingMenuPopup.ShownMenu shownPopup : popup.showingPopups) {
                    shownPopup.window.show();
                }
            }
        }
    }
}
