/*
 * Passes each retrieved typeface straight to the owner's applyTypeface, adding no logic of its
 * own.
 */
package unnamed;

import android.graphics.Typeface;

public class TypefaceCallbackWrapper implements TypefaceResult.FontCallback {
    public final TypefaceTarget owner;

    public TypefaceCallbackWrapper(TypefaceTarget owner) {
        this.owner = owner;
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        owner.applyTypeface(typeface);
    }
}
