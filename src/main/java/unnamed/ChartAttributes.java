package unnamed;

import com.torvodor.app.R;

/**
 * Attribute sets of the app's own widgets, as read with obtainStyledAttributes. Each array lists
 * the attributes in the order of the indices the widget reads.
 */
public final class ChartAttributes {

    /** 0 lit drawable, 1 drawable over the lit slots, 2 slot count, 3 lit count. */
    public static final int[] LightBarView = R.styleable.LightBarView;

    /** 0 end time, 1 finished text, 2 prefix, 3 suffix. */
    public static final int[] CountDownTextView = R.styleable.CountDownTextView;

    /** 0 text size, 1 text colour. */
    public static final int[] FractionView = R.styleable.FractionView;

    /**
     * Report charts: 0 font asset, 1 text colour, 6 draw borders, 9 grid background colour,
     * 11 legend enabled, 15 x-axis text size, 16 small x-axis text size, 17 left-axis text size.
     */
    public static final int[] MPChart = R.styleable.MPChart;

    private ChartAttributes() {
    }
}
