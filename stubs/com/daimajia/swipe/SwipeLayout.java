/*
 * STAND-IN for com.daimajia.swipe.SwipeLayout (the AndroidSwipeLayout library's swipe-to-reveal
 * row), which is not served on Maven Central. It keeps the row's open/closed state and tells its
 * listeners about changes, so the reminder list's swipe bookkeeping runs; it has no drag gesture
 * and reveals no bottom view. Only the members the app calls.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose surface can be swiped open. Here it opens and closes only on request.
 */
public class SwipeLayout extends FrameLayout {

    /** Where the row stands. */
    public enum Status {
        Middle,
        Open,
        Close
    }

    /** Told when the row starts and finishes opening or closing. */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /** Told after each layout pass of the row. */
    public interface OnLayout {
        void onLayout(SwipeLayout layout);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayout> layoutListeners = new ArrayList<>();
    private Status status = Status.Close;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void addOnLayoutListener(OnLayout listener) {
        layoutListeners.add(listener);
    }

    public Status getOpenStatus() {
        return status;
    }

    public void open() {
        open(true, true);
    }

    /** Opens the row; with notify, the listeners hear of the start and the end. */
    public void open(boolean smooth, boolean notify) {
        if (status == Status.Open) {
            return;
        }
        if (notify) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onStartOpen(this);
        }
        status = Status.Open;
        if (notify) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onOpen(this);
        }
    }

    public void close() {
        close(true, true);
    }

    /** Closes the row; with notify, the listeners hear of the start and the end. */
    public void close(boolean smooth, boolean notify) {
        if (status == Status.Close) {
            return;
        }
        if (notify) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onStartClose(this);
        }
        status = Status.Close;
        if (notify) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onClose(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (OnLayout l : new ArrayList<>(layoutListeners)) l.onLayout(this);
    }
}
