package unnamed;

import com.torvodor.app.ui.widget.ScrollViewExt;

/**
 * Told by a {@link ScrollViewExt} each time its scroll position changes.
 */
public interface ScrollViewListener {

    /**
     * The view scrolled from (oldX, oldY) to (x, y).
     */
    void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldX, int oldY);
}
