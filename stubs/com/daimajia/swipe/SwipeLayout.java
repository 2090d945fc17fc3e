/*
 * STAND-IN for com.daimajia.swipe.SwipeLayout (the AndroidSwipeLayout library's swipe-to-reveal
 * row), which is not served on Maven Central. It keeps the row's open/closed state and tells its
 * listeners about changes, so the reminder list's swipe bookkeeping runs. A horizontal drag to the
 * left opens it, one to the right closes it; open, the surface (last child) moves aside by the width
 * of the bottom view (first child), which shows only then. No animation or drag tracking. Only the
 * members the app calls.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose surface can be swiped open.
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
    private float downX;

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
        reveal();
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
        reveal();
        if (notify) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onClose(this);
        }
    }

    /** Moves the surface aside and shows the bottom view while open. */
    private void reveal() {
        if (getChildCount() < 2) {
            return;
        }
        View bottom = getChildAt(0);
        boolean open = status == Status.Open;
        bottom.setVisibility(open ? VISIBLE : INVISIBLE);
        getChildAt(getChildCount() - 1).setTranslationX(open ? -bottom.getWidth() : 0);
    }

    /** Takes over a horizontal drag from the children. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /** Opens on a drag to the left, closes on one to the right, when the finger lifts. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (event.getX() < downX) {
                open();
            } else if (event.getX() > downX) {
                close();
            }
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        reveal();
        for (OnLayout l : new ArrayList<>(layoutListeners)) l.onLayout(this);
    }
}
