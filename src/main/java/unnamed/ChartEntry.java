/*
 * A chart point that extends Entry with extra per-point values, highlight ranges and a drawn
 * position.
 */
package unnamed;

import android.annotation.SuppressLint;

@SuppressLint("ParcelCreator")
public class ChartEntry extends Entry {

    public float yVals[];

    public EntryRange highlights[];

    public float posX;
    public float posY;

    @Override
    public float getY() {
        // Returns the y value held by the Entry base class.
        return y;
    }

    public ChartEntry(float x, float y) {
        super(x, y);
    }

    public ChartEntry(float x, float y, Object data) {
        super(x, y, data);
    }

}
