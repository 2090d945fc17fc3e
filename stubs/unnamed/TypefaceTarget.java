// Stand-in for an internal of the material components library (no served library holds it under this name): only the member that TypefaceCallbackWrapper calls.
package unnamed;

import android.graphics.Typeface;

/** Takes a typeface that a font request has retrieved. */
public interface TypefaceTarget {
    void applyTypeface(Typeface typeface);
}
