/*
 * RelativeLayout that exposes its current glucose range as a custom drawable state, so a
 * state-list background can choose a look per range. setGlucoseState stores the range, sets a
 * content description and calls refreshDrawableState. refreshDrawableState makes the framework
 * call onCreateDrawableState, which merges the state attribute for that range.
 * getContentDescription is overridden to return the hex color of the background's current state.
 */
package com.torvodor.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.freestylelibre2.app.ca.R;

import unnamed.GlucoseRangeClassifier;
import unnamed.Logger;

/**
 * A glucose state layout retains the previous state and is in charge of managing the
 * content description for the display
 */
public class GlucoseStateLayout extends RelativeLayout {

    /**
     * Each array is a one-element state set in the form mergeDrawableStates takes.
     */
    public static final int[] stateNoneAttrs = new int[] {R.attr.state_glucose_none};
    public static final int[] stateLowAttrs = new int[] {R.attr.state_glucose_low};
    public static final int[] stateDangerLowAttrs = new int[] {R.attr.state_glucose_danger_low};
    public static final int[] stateBelowTargetAttrs = new int[] {R.attr.state_glucose_below_target};
    public static final int[] stateNormalAttrs = new int[] {R.attr.state_glucose_normal};
    public static final int[] stateAboveTargetAttrs = new int[] {R.attr.state_glucose_above_target};
    public static final int[] stateDangerHighAttrs = new int[] { R.attr.state_glucose_danger_high };
    public static final int[] stateHighAttrs = new int[] { R.attr.state_glucose_high};

    /**
     * Starts as NONE. The setter also accepts null, in which case no glucose state is merged.
     */
    public GlucoseRangeClassifier glucoseState = GlucoseRangeClassifier.NONE;

    public GlucoseStateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GlucoseStateLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    public GlucoseStateLayout(Context context) {
        super(context, null, 0);
    }

    @Override
    @SuppressLint("GetContentDescriptionOverride")
    public CharSequence getContentDescription() {
        // Reports the current background color of the state list as the description
        int color = 0;

        // If the background is not a StateListDrawable, or its current drawable is not a
        // ColorDrawable, color stays 0 and the result is "#0". Opaque red 0xFFFF0000 gives
        // "#ffff0000".
        if (getBackground() == null || !(getBackground() instanceof StateListDrawable)) {
            Logger.LOG.e("Layout is no longer using StateListDrawables.  Content Description is unreliable");
        } else {
            StateListDrawable drawable = (StateListDrawable) getBackground();
            if (drawable.getCurrent() instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) drawable.getCurrent();
                color = colorDrawable.getColor();
            }
        }

        return String.format("#%s", Integer.toHexString(color));
    }

    public GlucoseRangeClassifier getGlucoseState() {
        return this.glucoseState;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks super for 7 spare slots beyond the caller's request; only a single one-element set
        // is merged, so it always fits.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 7);

        // A null state merges nothing, leaving only the framework's own states on the drawable.
        if (glucoseState != null) {
            switch (glucoseState) {
                case LOW:
                    RelativeLayout.mergeDrawableStates(drawableState, stateLowAttrs);
                    break;
                case DANGER_LOW:
                    RelativeLayout.mergeDrawableStates(drawableState, stateDangerLowAttrs);
                    break;
                case BELOW_TARGET:
                    RelativeLayout.mergeDrawableStates(drawableState, stateBelowTargetAttrs);
                    break;
                case NORMAL:
                    RelativeLayout.mergeDrawableStates(drawableState, stateNormalAttrs);
                    break;
                case ABOVE_TARGET:
                    RelativeLayout.mergeDrawableStates(drawableState, stateAboveTargetAttrs);
                    break;
                case DANGER_HIGH:
                    RelativeLayout.mergeDrawableStates(drawableState, stateDangerHighAttrs);
                    break;
                case HIGH:
                    RelativeLayout.mergeDrawableStates(drawableState, stateHighAttrs);
                    break;
                // NONE and any value not listed above both merge state_glucose_none.
                case NONE:
                default:
                    RelativeLayout.mergeDrawableStates(drawableState, stateNoneAttrs);
                    break;
            }
        }

        return drawableState;
    }

    /**
     * LOW sets the description "GLUCOSE STATE LOW". A null state leaves the description unchanged
     * but still refreshes the drawable state.
     */
    public void setGlucoseState(GlucoseRangeClassifier state) {
        this.glucoseState = state;

        if (state != null)
            this.setContentDescription(String.format("GLUCOSE STATE %s", state.name()));

        refreshDrawableState();
    }
}
