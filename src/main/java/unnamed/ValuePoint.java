/*
 * Chart entry with extra size and offset floats; getScaleY returns offsetY, and getY returns the
 * inherited y.
 */
package unnamed;

import android.annotation.SuppressLint;

@SuppressLint("ParcelCreator")
public class ValuePoint extends Entry {

    public float sizeX;

    public float sizeValue;

    public float offsetX;

    public float offsetY;

    public float getScaleY() {
        return offsetY;
    }

    @Override
    public float getY() {
        return y;
    }
}
