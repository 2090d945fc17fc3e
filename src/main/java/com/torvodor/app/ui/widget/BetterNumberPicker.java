/*
 * NumberPicker that gives each EditText child a text size read from an integer resource at the
 * moment the child is added. The same hook is placed on all three addView overloads, so the input
 * field gets the size whichever overload adds it.
 */
package com.torvodor.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.freestylelibre2.app.ca.R;

public class BetterNumberPicker extends NumberPicker
{
    public BetterNumberPicker (Context context) {
        super(context);
    }

    public BetterNumberPicker (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterNumberPicker (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addView (View child) {
        super.addView(child);
        applyTextSize(child);
    }

    @Override
    public void addView (View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        applyTextSize(child);
    }

    @Override
    public void addView (View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        applyTextSize(child);
    }

    /**
     * setTextSize(float) reads the value as sp, so the resource integer is a size in sp. Children
     * that are not EditText are left unchanged.
     */
    public final void applyTextSize(View child) {
        if (child instanceof EditText) {
            ((EditText) child).setTextSize(getResources()
                    .getInteger(R.integer.text_size_number_picker_sp));
        }
    }
}
