/*
 * A number picker whose selector wheel never wraps from the last value back to the first. Each
 * constructor turns wrapping off, and the override ignores its argument, so later calls cannot
 * turn wrapping back on.
 */
package com.torvodor.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NonWrappingNumberPicker extends BetterNumberPicker {
    // --== Constructors ==-----------------------------------------------------------------------

    public NonWrappingNumberPicker(Context context) {
        super(context);
        // This calls the superclass directly rather than the override, though either way false is
        // passed.
        super.setWrapSelectorWheel(false);
    }

    public NonWrappingNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setWrapSelectorWheel(false);
    }

    public NonWrappingNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setWrapSelectorWheel(false);
    }

    // --== Methods ==----------------------------------------------------------------------------

    @Override
    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        // The argument is ignored and false is always passed on.
        super.setWrapSelectorWheel(false);
    }

}
