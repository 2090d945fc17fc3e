/*
 * TextView that counts down to an absolute wall-clock end time in milliseconds. setEndTimeMillis
 * replaces any running CountDownTimer, built by CountDownTimerAdapter for this view, with one for
 * the remaining interval. displayTime renders a value through the formatter and wraps it in an
 * optional prefix and suffix. The timer starts on attach or when the view becomes visible, and
 * stops on detach or when it turns gone or invisible. Only the end time is kept across
 * instance-state saving, through SavedState.
 */
package com.torvodor.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import unnamed.ChartAttributes;
import unnamed.CountDownStateCreator;
import unnamed.CountDownTimerAdapter;

public class CountDownTextView extends TextView {

    /**
     * -1 means no end time is set; startTimer does nothing while it holds this value.
     */
    public long endTimeMillis = -1;

    /**
     * Non-null only while a countdown is running; startTimer will not create a second timer while
     * this is set.
     */
    public CountDownTimer countDownTimer;

    public String textSuffix;
    public String textPrefix;
    public String textFinished;

    public OnFinishListener onFinishListener;

    public TimeFormatter formatter = new DefaultTimeFormatter();

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public void reset() {
        stopTimer();
        endTimeMillis = -1;
        setText(null);
    }

    /**
     * The remaining time can be zero or negative once the end has passed, e.g. end 10000 with now
     * 12000 gives -2000. CountDownTimer.start then calls onFinish at once instead of ticking.
     * Otherwise ticks come every 500 ms.
     */
    public final void startTimer() {
        if (endTimeMillis != -1 && countDownTimer == null) {
            long now = System.currentTimeMillis();
            long endInFuture = endTimeMillis - now;
            countDownTimer = new CountDownTimerAdapter(this, endInFuture, 500);
            countDownTimer.start();
        }
    }

    /**
     * Cancelling and clearing the field lets a later startTimer build a fresh timer.
     */
    public final void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Index 2 is the prefix, 3 the suffix and 1 the finished text. In the layout editor these are
     * not read, so all three stay null.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, ChartAttributes.CountDownTextView, 0, 0);

        if (!isInEditMode()) {
            textPrefix = ta.getString(2);
            textSuffix = ta.getString(3);
            textFinished = ta.getString(1);
        }

        ta.recycle();
    }

    /**
     * Stopping first is needed because startTimer alone keeps any running timer, which would still
     * count toward the old end time.
     */
    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
        stopTimer();
        startTimer();
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
    }

    public void setTextPrefix(String textPrefix) {
        this.textPrefix = textPrefix;
    }

    public void setTextSuffix(String textSuffix) {
        this.textSuffix = textSuffix;
    }

    public void setTextFinished(String textFinished) {
        this.textFinished = textFinished;
    }

    public void setFormatter(TimeFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Only exactly 0 shows textFinished, and only when it is non-empty. Any TimeFormatter
     * implementation formats the remaining time.
     */
    public void displayTime(long timeInFuture) {
        if (timeInFuture == 0 && !TextUtils.isEmpty(textFinished)) {
            setText(textFinished);
        } else {
            // With prefix "in ", suffix " left" and formatted "01:05", the text becomes "in 01:05
            // left". Null or empty parts are skipped.
            StringBuilder text = new StringBuilder(formatter.format(timeInFuture));

            if (!TextUtils.isEmpty(textPrefix))
                text.insert(0, textPrefix);

            if (!TextUtils.isEmpty(textSuffix))
                text.append(textSuffix);

            setText(text);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    /**
     * Only the end time is restored here, and no timer is started; attaching or becoming visible
     * starts it.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        this.endTimeMillis = savedState.endTimeMillis;
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.endTimeMillis = this.endTimeMillis;
        return savedState;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // VISIBLE falls to the default case; startTimer is a no-op when a timer already runs or no
        // end time is set.
        switch (visibility) {
            case GONE:
            case INVISIBLE:
                stopTimer();
                break;

            default:
                startTimer();
                break;
        }
    }

    /**
     * The Parcel constructor must read fields in the order writeToParcel writes them: the
     * superclass state first, then the end time.
     */
    public static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new CountDownStateCreator();

        public long endTimeMillis;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            this.endTimeMillis = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeLong(this.endTimeMillis);
        }
    }

    public interface TimeFormatter {
        String format(long timeInFuture);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    protected static class DefaultTimeFormatter implements TimeFormatter {

        public DefaultTimeFormatter() {
        }

        /**
         * Force format duration into "hours:minutes:seconds" or "minutes:seconds".
         *
         * @param timeInFuture time interval
         * @return {@link String} with requested format.
         */
        public String format(long timeInFuture) {
            // DateUtils.formatElapsedTime takes seconds: 65 gives "01:05" and 3725 gives
            // "1:02:05".
            return DateUtils.formatElapsedTime(timeInFuture);
        }
    }
}
