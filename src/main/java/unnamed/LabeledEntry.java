/*
 * Chart entry with an extra label string; getX returns the inherited x field directly.
 */
package unnamed;

import android.annotation.SuppressLint;

@SuppressLint("ParcelCreator")
public class LabeledEntry extends Entry
{
    public String label;

    @Override
    @Deprecated
    public float getX() {
        return x;
    }

}
