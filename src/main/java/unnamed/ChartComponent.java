package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Base of the drawn chart parts (axes, legend, limit lines): offsets, text size, typeface and
 * text colour. Sizes are given in dp and stored in pixels.
 */
public abstract class ChartComponent {

    public boolean enabled = true;
    public float xOffset = 5f;
    public float yOffset = 5f;
    public Typeface typeface = null;
    public float textSize = ViewUtils.dpToPx(10f);
    public int textColor = Color.BLACK;

    public void setXOffset(float xOffset) {
        this.xOffset = ViewUtils.dpToPx(xOffset);
    }

    public void setYOffset(float yOffset) {
        this.yOffset = ViewUtils.dpToPx(yOffset);
    }

    /**
     * The size is clamped to 6..24 dp before it is stored in pixels.
     */
    public void setTextSize(float size) {
        if (size > 24f) {
            size = 24f;
        }
        if (size < 6f) {
            size = 6f;
        }
        textSize = ViewUtils.dpToPx(size);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
