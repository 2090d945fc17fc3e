package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.torvodor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Colours of the report charts.
 */
public final class ChartColors {

    private static final int[] RANGE_COLORS = {
            R.color.stats_range_very_low,
            R.color.stats_range_low,
            R.color.stats_range_in_target,
            R.color.stats_range_high,
            R.color.stats_range_very_high,
    };

    private ChartColors() {
    }

    /**
     * One colour per glucose range of the time in target chart, lowest range first. The list is a
     * new one on every call, so callers may drop entries from it.
     */
    public static List<Integer> getRangeColors(Context context) {
        List<Integer> colors = new ArrayList<>(RANGE_COLORS.length);
        for (int res : RANGE_COLORS) {
            colors.add(ContextCompat.getColor(context, res));
        }
        return colors;
    }
}
