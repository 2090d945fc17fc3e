/*
 * A ScrollView that passes every change in scroll position to one optional listener, after the
 * base class has handled it. The listener is cast to ScrollListenerAdapter when called, so it must
 * be of that type.
 */
package com.torvodor.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.ScrollListenerAdapter;
import unnamed.ScrollViewListener;

public class ScrollViewExt extends ScrollView {

    /**
     * Null means no callback, and the setter replaces any earlier listener.
     */
    public ScrollViewListener listener = null;

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // The listener gets this view, the new offsets x and y, and the previous offsets oldX and
        // oldY.
        if(listener != null)
            ((ScrollListenerAdapter) listener).onScrollChanged(ScrollViewExt.this, x, y, oldX, oldY);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }
}
