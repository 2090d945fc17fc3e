/*
 * View that draws a horizontal row of lightBarSize equal-width segments. onDraw first paints every
 * segment with onDrawable, then paints offDrawable over the first lightCount segments;
 * setLightDrawable replaces offDrawable. The size, the count and both drawables start from styled
 * attributes.
 */
package com.torvodor.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ChartAttributes;

public class LightBarView extends View {

    public int lightBarSize;
    public int lightCount;

    public final Drawable onDrawable;
    public Drawable offDrawable;

    public LightBarView(Context context) {
        this(context, null, 0);
    }

    public LightBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, ChartAttributes.LightBarView, defStyleAttr, 0);
        // Index 2 is the segment total, 3 the count, 0 the drawable painted on every segment and 1
        // the one painted over the first segments.
        this.lightBarSize = a.getInt(2, 0);
        this.lightCount = a.getInt(3, 0);
        this.onDrawable = a.getDrawable(0);
        this.offDrawable = a.getDrawable(1);
        a.recycle();
    }
    
    /**
     * Reports the count, e.g. "lightCount=3".
     */
    @Override
    public CharSequence getContentDescription() {
        return String.format("lightCount=%d", lightCount);
    }

    @Override
    public void onDraw (Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int size = getHeight();
        // Integer division: a width of 100 with 3 segments gives 33 px each, leaving 1 px on the
        // right unpainted.
        int stepSize = w / lightBarSize;
        for (int i = 0; i < lightBarSize; i++) {
            onDrawable.setBounds(stepSize * i, 0, stepSize * (i + 1), size);
            onDrawable.draw(canvas);
        }

        for (int i = 0; i < lightCount; i++) {
            offDrawable.setBounds(stepSize * i, 0, stepSize * (i + 1), size);
            offDrawable.draw(canvas);
        }

    }

    /**
     * Does not invalidate; the new size takes effect on the next draw.
     */
    public void setLightBarSize (int lightBarSize) {
        this.lightBarSize = lightBarSize;
    }

    public void setLightCount (int lightCount) {
        // Updates and redraws only on a change that does not exceed lightBarSize. With size 5, a
        // count of 6 is ignored.
        if (this.lightCount != lightCount && lightCount <= lightBarSize) {
            this.lightCount = lightCount;
            invalidate();
        }
    }

    public void setLightDrawable (Drawable drawable) {
        this.offDrawable = drawable;
    }
}
