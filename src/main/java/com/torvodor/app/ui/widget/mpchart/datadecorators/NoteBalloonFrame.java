/*
 * Positions a note balloon, the balloon_scroll ScrollView, just above a point reported by a
 * BalloonSource and keeps it inside the horizontal bounds of that source's chart.
 * onAttachedToWindow finds the scroll view and its contents layout. setReferenceView then fills or
 * hides them, and onLayout places the scroll view on each layout pass. Any touch on the frame asks
 * the source to update.
 */
package com.torvodor.app.ui.widget.mpchart.datadecorators;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.freestylelibre2.app.ca.R;

import unnamed.BalloonShape;
import unnamed.BalloonSource;
import unnamed.Logger;

public class NoteBalloonFrame extends FrameLayout {

    public ScrollView scrollView;
    public LinearLayout contentsLayout;

    protected class BalloonTouchListener implements OnTouchListener {

        public BalloonTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            NoteBalloonFrame me = NoteBalloonFrame.this;
            if (me.source != null) {
                me.source.update();
            }
            // Returning false leaves the touch unconsumed, so normal dispatch continues after the
            // source update.
            return false;
        }
    }

    public BalloonSource source;

    public NoteBalloonFrame(Context context) {
        super(context, null, -1);
        this.setOnTouchListener(new BalloonTouchListener());
    }

    public NoteBalloonFrame(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        this.setOnTouchListener(new BalloonTouchListener());
    }

    public NoteBalloonFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnTouchListener(new BalloonTouchListener());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both lookups search the root view, and setReferenceView uses their results, so it must
        // not be called before the frame is attached.
        scrollView = (ScrollView)getRootView().findViewById(R.id.balloon_scroll);
        contentsLayout = (LinearLayout)getRootView().findViewById(R.id.balloon_contents);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isInEditMode()) {
            super.onLayout(changed, l, t, r, b);
        }
        // Outside edit mode super.onLayout is skipped, so only the balloon scroll view is
        // positioned here, and without a source nothing is laid out.
        if (source == null && !isInEditMode())
            return;

        // Placeholder point and width, used in edit mode and when the source has no chart view.
        float eventX = 100;
        float eventY = 200;
        int chartWidth = 500;
        if (!isInEditMode() && source.getChartView() != null) {
            ViewGroup chart = source.getChartView();
            ViewGroup parent = (ViewGroup)getParent();
            ViewGroup chartParent = (ViewGroup)chart.getParent();
            int y = chart.getTop();
            // Adds up top offsets while walking upward from the chart until it reaches this
            // frame's parent, which puts the chart's top into that parent's coordinates; the chart
            // must be a descendant of that parent.
            while (!chartParent.equals(parent)) {
                y += chartParent.getTop();
                chartParent = (ViewGroup)chartParent.getParent();
            }
            y += chartParent.getTop();
            // Horizontally, only the chart's own left offset is added, not the offsets of its
            // ancestors.
            int x = chart.getLeft();
            eventX = source.getX() + x;
            eventY = y + source.getY();
            chartWidth = chart.getMeasuredWidth();
        }


        ScrollView contents = (ScrollView)findViewById(R.id.balloon_scroll);
        if (contents.getVisibility() == View.GONE && !isInEditMode())
            return;
        final int screenEdgeOffset = 10;
        final int contentsWidth = contents.getMeasuredWidth();
        final int contentsHeight = contents.getMeasuredHeight();

        // The balloon's bottom edge sits at the event point, and its top is the point minus the
        // balloon height, kept at 10 px or more.
        int contentsBottom = Math.max(screenEdgeOffset, (int)eventY - contentsHeight);
        int contentsLeft;
        int contentsRight;
        float half = contentsWidth / 2.0f;

        contentsLeft = Math.round(eventX - half);
        contentsRight = Math.round(eventX + half);


        final int rightEdge = chartWidth - screenEdgeOffset;

        // Right overflow is checked first. With chartWidth 500 and width 200, eventX 450 gives
        // 350..550, which becomes 290..490; eventX 50 gives -50..150, which becomes 10..210.
        if (contentsLeft <= screenEdgeOffset || contentsRight >= rightEdge) {
            if (contentsRight >= rightEdge) {
                contentsLeft = Math.max(screenEdgeOffset, rightEdge - contentsWidth);
                contentsRight = rightEdge;
            } else {
                contentsLeft = screenEdgeOffset;
                contentsRight = Math.min(screenEdgeOffset + contentsWidth, rightEdge);
            }
        }



        View scrollChild = contents.getChildAt(0);
        scrollChild.layout(0, 0, contentsWidth, contentsHeight);
        contents.layout(contentsLeft, contentsBottom, contentsRight, Math.round(eventY));

        int borderSize = Math.round(contents.getPaddingLeft() / 2.0f);
        // BalloonShape receives the point's offset from the balloon's left edge, plus half the
        // left padding, plus 1; for eventX 450, left 290 and padding 8 that is 165.
        ShapeDrawable bg = new ShapeDrawable(new BalloonShape((eventX - contentsLeft + borderSize + 1.0f)));

        contents.setBackground(bg);
    }

    public void setReferenceView(BalloonSource source) {
        this.source = source;
        // Old contents are removed before the balloon is either hidden or handed to the source to
        // show.
        contentsLayout.removeAllViews();
        if (source == null || source.getModel() == null) {
            Logger.TREE.d("Hide Note Balloon");
            scrollView.setVisibility(View.GONE);
            contentsLayout.setVisibility(View.GONE);
        } else
            source.showBalloon(scrollView);
    }
}
