/*
 * When the floating action button reports the visibility change handled by c, passes the bottom
 * app bar reached through the owning callback to the static BottomAppBar.j helper.
 */
package unnamed;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BottomBarFabListener extends FloatingActionButton.OnVisibilityChangedListener {
   public final BottomBarFabCallback owner;

   public BottomBarFabListener(BottomBarFabCallback callback) {
      this.owner = callback;
   }

   @Override
   public void c(FloatingActionButton button) {
      BottomAppBar.j(this.owner.outer);
   }
}
