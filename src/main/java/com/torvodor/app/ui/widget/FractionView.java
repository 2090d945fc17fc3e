/*
 * Every constructor inflates the fraction layout into this LinearLayout and then looks up the
 * numerator, divider and denominator views. Only the constructors that receive attributes then
 * apply one color to both texts and the divider, and one text size to both texts.
 */
package com.torvodor.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;

import unnamed.ChartAttributes;

/**
 * This layout allows two lines of text to be stacked on top of each other
 * with a divider line drawn in between them
 */
public class FractionView extends LinearLayout {

    public TextView numeratorView;

    public TextView denominatorView;

    public View dividerLine;

    public FractionView(Context context) {
        super(context);
        initViews(context);
    }

    public FractionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);

        TypedArray a =
                context.obtainStyledAttributes(attributeSet, ChartAttributes.FractionView);
        applyAttributes(a);

    }

    public FractionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
        // initViews has to run before applyAttributes, which writes to the view fields it sets.
        TypedArray a = context.obtainStyledAttributes(attrs, ChartAttributes.FractionView, defStyle, 0);
        applyAttributes(a);
    }

    /**
     * Index 1 is the color, black by default. Index 0 is a dimension already converted to pixels,
     * hence COMPLEX_UNIT_PX, and its default 10 is used as 10 px. recycle sits in finally so the
     * array is returned even if a view call throws.
     */
    public void applyAttributes(TypedArray a) {
        try {
            int color = a.getColor(1, Color.BLACK);
            float textSize = a.getDimension(0, 10);
            
            numeratorView.setTextColor(color);
            denominatorView.setTextColor(color);
            dividerLine.setBackgroundColor(color);
            
            numeratorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            denominatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        finally {
            a.recycle();
        }
    }

    public final void initViews(Context context) {
        inflate(context, R.layout.common_fraction_view, this);
        numeratorView = (TextView) findViewById(R.id.numerator);
        denominatorView = (TextView) findViewById(R.id.denominator);
        dividerLine = findViewById(R.id.dividerLine);
    }

    /**
     * Takes a string resource id, not literal text; the numerator setter below does the same.
     */
    public void setDenominatorText(int resId)
    {
        denominatorView.setText(resId);
    }

    public void setNumeratorText(int resId)
    {
        numeratorView.setText(resId);
    }
}
