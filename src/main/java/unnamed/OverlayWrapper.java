/*
 * Adapts a ViewGroup's overlay to the OverlayHost interface by passing each add and remove of a
 * Drawable or View straight to it. Items in a ViewGroupOverlay are drawn on top of the host's own
 * content.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

public class OverlayWrapper implements OverlayHost {
  public final ViewGroupOverlay overlay;

  public OverlayWrapper(ViewGroup hostView) {
    // The overlay is fetched once here, so every later call acts on this same host's overlay.
    overlay = hostView.getOverlay();
  }

  @Override
  public void add(Drawable drawable) {
    overlay.add(drawable);
  }

  @Override
  public void remove(Drawable drawable) {
    overlay.remove(drawable);
  }

  @Override
  public void add(View view) {
    overlay.add(view);
  }

  @Override
  public void remove(View view) {
    overlay.remove(view);
  }
}
