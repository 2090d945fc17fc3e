/*
 * A FrameLayout that shows either its own content, a loading indicator or an error panel, chosen
 * by a three-value state. The two extra views are inflated when the layout attaches to a window,
 * and removed and dropped on detach, so each attach builds them again. Every child goes through
 * addView, which sets its visibility for the current state, and setState applies the same rule to
 * all children again. A tap on the error panel runs the retry action if one is set.
 */
package com.torvodor.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.freestylelibre2.app.ca.R;

import unnamed.Consumer2;
import unnamed.RxExtensions;
import unnamed.Task3;
import kotlin.Unit;
import unnamed.ViewBinder;
import unnamed.ViewIdentity;

public class LoadingLayout extends FrameLayout {

    /**
     * Both are null while the layout is detached, because onDetachedFromWindow clears them.
     */
    public View loadingView, errorView;
    public Task3 retryAction;

    public enum State {
        NORMAL, LOADING, ERROR
    }

    /**
     * The state starts as NORMAL, so children added before any setState are visible and the
     * loading and error views start invisible.
     */
    public State state = State.NORMAL;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onAttachedToWindow() {
        // The null checks stop a second attach without a detach from adding duplicate views.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, this, false);
            addView(loadingView);
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.chart_error, this, false);
            // retryAction is read at click time, so setRetryAction works whether it is called
            // before or after attach.
            RxExtensions.clicks(errorView)
                    .compose(ViewIdentity.scopeOf(errorView))
                    .subscribe((Consumer2<Unit>) ignored -> {
                        if (retryAction != null) {
                            retryAction.run();
                        }
                    });

            addView(errorView);
        }
        super.onAttachedToWindow();
    }

    /**
     * The loading view shows only in LOADING, the error view only in ERROR, and every other child
     * only in NORMAL. Hidden children get INVISIBLE rather than GONE, so they keep their space in
     * the layout.
     */
    private void setChildVisibility(View child) {
        boolean visible;
        if (child == loadingView) {
            visible = state == State.LOADING;
        } else if (child == errorView) {
            visible = state == State.ERROR;
        } else {
            visible = state == State.NORMAL;
        }
        child.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Visibility is set before the child is attached, so it appears in the right state at
        // once; the other addView overloads funnel into this one.
        setChildVisibility(child);
        super.addView(child, index, params);
    }

    @Override
    public void onDetachedFromWindow() {
        // The views are removed here, so the next attach inflates fresh views and subscribes to
        // clicks again.
        if (loadingView != null) {
            removeView(loadingView);
            loadingView = null;
        }
        if (errorView != null) {
            removeView(errorView);
            errorView = null;
        }
        super.onDetachedFromWindow();
    }

    public void setState(State state) {
        this.state = state;
        // The visibility rule is applied again to each current child through
        // ViewBinder.forEachChild.
        ViewBinder.forEachChild(this, LoadingLayout.this::setChildVisibility);
    }

    public void setRetryAction(Task3 retryAction) {
        this.retryAction = retryAction;
    }
}
