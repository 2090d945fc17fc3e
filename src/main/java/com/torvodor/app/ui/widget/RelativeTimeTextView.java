/*
 * A TextView that shows a stored epoch-millisecond time as clock time or, in relative mode when
 * the time is over a minute in the past, as an abbreviated relative span. A TimeTicker posted on
 * the view's Handler refreshes the text and posts itself again, with a delay scaled to how far the
 * time is from now. Ticking starts on attach, when the view becomes visible and on setTime, and it
 * stops on detach, when hidden and before each new setTime. The time and the relative flag survive
 * instance-state save and restore through SavedState.
 */
package com.torvodor.app.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import unnamed.SavedStateCreator2;

/**
 * A TextView that, given time input, displays the time formatted based on the
 * system locale, and also has the option to print relative dates.
 */
public class RelativeTimeTextView extends TextView {

    /**
     * A new ticker replaces this one on each setTime, and each ticker keeps the time it was built
     * with.
     */
    public TimeTicker timeTicker;
    public boolean showRelativeTime = false;

    private class TimeTicker implements Runnable {

        public final long time;

        public TimeTicker(long time) {
            this.time = time;
        }

        @Override
        public void run() {
            // Use the same period breakdown used by getRelativeTimeSpanString to keep
            // the frequency of change in sync with the precision of the changes.
            long timeDiff = Math.abs(System.currentTimeMillis() - time);
            // The delay grows with the distance: over a week it is a week, over a day a day, over
            // an hour an hour, and otherwise a minute. A time 3 hours ago (10,800,000 ms) gives an
            // hourly refresh.
            long interval = 60000L;
            if (timeDiff > 604800000L) {
                interval = 604800000L;
            } else if (timeDiff > 86400000L) {
                interval = 86400000L;
            } else if (timeDiff > 3600000L) {
                interval = 3600000L;
            }
            refreshText();
            // Posting itself again keeps the loop going until stopTicking removes it.
            mHandler.postDelayed(this, interval);
        }
    }

    public final Handler mHandler = new Handler();

    /**
     * -1 marks an unset time, and refreshText leaves the text unchanged while it holds.
     */
    public long time = -1;

    public RelativeTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeTimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private CharSequence getTimeDisplayString() {
        CharSequence timeString;
        timeString = DateUtils.formatDateTime(getContext(), time, DateUtils.FORMAT_SHOW_TIME);

        if (showRelativeTime) {
            long now = System.currentTimeMillis();
            long timeDiff = now - time;
            // Only past times more than a minute old become relative. A future time gives a
            // negative difference and keeps the clock format.
            if (timeDiff > 60000L) {
                // If the time difference is more than one minute, apply a relative time instead.
                timeString = DateUtils.getRelativeTimeSpanString(time,
                        now,
                        60000L,
                        DateUtils.FORMAT_ABBREV_RELATIVE);
            }
        }

        return timeString;
    }

    public void refreshText() {
        if (time != -1) {
            setText(getTimeDisplayString());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTicking();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTicking();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States of any other class pass to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        this.time = savedState.time;
        this.showRelativeTime = savedState.showRelativeTime;
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.time = this.time;
        savedState.showRelativeTime = this.showRelativeTime;
        return savedState;
    }

    public static class SavedState extends BaseSavedState {
        public long time;
        public boolean showRelativeTime;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator2();

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The write order, the time and then the flag as an int, must match the read order in
            // the Parcel constructor.
            out.writeLong(time);
            out.writeInt(showRelativeTime ? 1 : 0);
        }

        public SavedState(Parcel in) {
            super(in);
            time = in.readLong();
            showRelativeTime = in.readInt() == 1;
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // VISIBLE is the only other value, so ticking runs only while visible. The callback also
        // fires when an ancestor changes, so hiding a parent stops the ticking too.
        if (visibility != View.GONE && visibility != View.INVISIBLE) {
            startTicking();
        } else {
            stopTicking();
        }
    }

    public void setShowRelativeTime(boolean showRelativeTime) {
        // Changing the flag does not start, stop or refresh anything by itself. It takes effect at
        // the next setTime, attach or visibility change.
        this.showRelativeTime = showRelativeTime;
    }

    /**
     * The function that sets the time here will set this with the assumption that
     * the input parameter is milliseconds since epoch, and a UTC timezone.
     *
     * @param time
     */
    public void setTime(long time) {
        this.time = time;
        // The old ticker must be removed before it is replaced, because removeCallbacks matches
        // only the instance held in timeTicker.
        stopTicking();
        timeTicker = new TimeTicker(this.time);
        startTicking();
        refreshText();
    }

    public final void startTicking() {
        // In clock mode nothing is posted and the text is set once by refreshText. In relative
        // mode the first tick runs as soon as the Handler gets to it.
        if (showRelativeTime) {
            mHandler.post(timeTicker);
        }
    }

    public final void stopTicking() {
        // Only pending posts of the current ticker instance are removed.
        mHandler.removeCallbacks(timeTicker);
    }

}
