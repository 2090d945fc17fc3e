package unnamed;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Passes a font result on to a callback unless cancelled.
 */
public final class TypefaceResult extends TextAppearanceFontCallback {

    public final Typeface fontTypeface;
    public final FontCallback callback;
    /**
     * While true, neither callback path forwards a typeface.
     */
    public boolean cancelled;

    /**
     * Constructs a typeface result object
     */
    public TypefaceResult(FontCallback callback,
                          Typeface typeface) {
        this.fontTypeface = typeface;
        this.callback = callback;
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        // The reason is not used; the stored typeface is delivered instead.
        final Typeface typeface = fontTypeface;
        if (!cancelled) {
            // The typeface given at construction is delivered even though retrieval failed.
            callback.onFontRetrieved(typeface);
        }
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean isProvidedTypeface) {
        // isProvidedTypeface is not used here.
        if (!cancelled) {
            callback.onFontRetrieved(typeface);
        }
    }

    public static interface FontCallback {
        void onFontRetrieved(Typeface typeface);
    }
}
