/*
 * Helpers for view groups: wraps a group in an overlay host and toggles layout suppression.
 */
package unnamed;

import android.os.Build;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class ViewGroupCompat {
  public static boolean sSuppressLayoutAllowed = true;
  public static Method sSuppressLayoutMethod;
  public static boolean sSuppressLayoutWarningIssued;

  public static OverlayHost createGroupOverlay(ViewGroup viewGroup) {
    return new OverlayWrapper(viewGroup);
  }

  public static void suppressLayout(ViewGroup viewGroup, boolean z) {
    if(Build.VERSION.SDK_INT >= 29) {
      viewGroup.suppressLayout(z);
    } else if(sSuppressLayoutAllowed) {
      try {
        viewGroup.suppressLayout(z);
      } catch(NoSuchMethodError e) {
        sSuppressLayoutAllowed = false;
      }
    }

  }
}
