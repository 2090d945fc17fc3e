/*
 * Passes visibility changes straight to the wrapped view, and looks up the platform GhostView
 * class by reflection at most once per process through static caches.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class GhostViewWrapper implements wl {

  public static Class<?> ghostViewClass;

  public static boolean ghostViewLoaded;
  public static Method addMethod;
  public static boolean addMethodLoaded;
  public static Method removeMethod;
  public static boolean removeMethodLoaded;

  public final View view;

  public GhostViewWrapper(View view) {
    this.view = view;
  }

  @Override
  public void b(ViewGroup parent, View ghostView) {}

  @Override
  public void setVisibility(int visibility) {
    view.setVisibility(visibility);
  }

  public static void loadGhostViewClass() {
    if (!ghostViewLoaded) {
      try {
        ghostViewClass = Class.forName("android.view.GhostView");
      } catch (ClassNotFoundException e) {
      }

      // Set even when the lookup failed, so a missing class is not searched for again and
      // ghostViewClass then stays null.
      ghostViewLoaded = true;
    }
  }
}
