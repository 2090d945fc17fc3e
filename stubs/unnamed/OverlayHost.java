// Stand-in for an internal of the AndroidX transition library (no served library holds it under this name): only the members that OverlayWrapper and ViewGroupCompat use.
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * An overlay that drawables and views can be added to and removed from.
 */
public interface OverlayHost {
    void add(Drawable drawable);

    void remove(Drawable drawable);

    void add(View view);

    void remove(View view);
}
