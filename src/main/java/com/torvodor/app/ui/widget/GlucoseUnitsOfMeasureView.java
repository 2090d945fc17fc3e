/*
 * Shows a glucose unit as a stacked fraction: set puts the unit name resource from GlucoseFormat
 * above the divider and the volume label resource below it.
 */
package com.torvodor.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.GlucoseFormat;
import unnamed.GlucoseUnit;

public class GlucoseUnitsOfMeasureView extends FractionView
{
    public GlucoseUnitsOfMeasureView(Context context) {
        super(context);
    }

    public GlucoseUnitsOfMeasureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GlucoseUnitsOfMeasureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void set(GlucoseUnit glucoseUnit) {
        setNumeratorText(GlucoseFormat.unitNameRes(glucoseUnit));
        setDenominatorText(GlucoseFormat.volumeLabelRes(glucoseUnit));
    }
}
