package com.torvodor.app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorix.flashglucose.sensorabstractionservice.TrendArrow;
import com.torvodor.app.R;
import com.torvodor.app.ui.help.AboutActivity;
import com.torvodor.app.ui.stats.ReportTabsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** A reading's trend can be read off its arrow: each trend draws its own; Home's units can be read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlucoseTrendViewTest {

    @Test
    public void eachTrendDrawsItsOwnArrow() {
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Set<String> arrows = new HashSet<>();
        TrendArrow[] trends = {TrendArrow.RISING_QUICKLY, TrendArrow.RISING, TrendArrow.STABLE, TrendArrow.FALLING, TrendArrow.FALLING_QUICKLY};
        for (TrendArrow trend : trends) {
            // The small trend view, as the logbook's rows show it, tinted to its unit text.
            GlucoseTrendView view = new GlucoseTrendView(screen);
            view.setTrendArrow(trend);
            view.setGlucoseValue(120.0);
            view.refreshDrawableState();
            Drawable arrow = ((TextView) view.findViewById(R.id.units)).getCompoundDrawables()[1];
            arrows.add(Arrays.toString(ReportTabsTest.drawn(arrow)));
        }
        assertEquals(trends.length, arrows.size());
    }

    /** The scan result's check-blood-glucose marker shows in its own caution colour. */
    @Test
    public void checkBloodGlucoseMarkerKeepsItsColour() {
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ImageView marker = screen.getLayoutInflater().inflate(R.layout.scan_result_detail, null).findViewById(R.id.nonactionable_icon);
        int[] shown = ReportTabsTest.drawn(marker.getDrawable());
        int[] plain = ReportTabsTest.drawn(screen.getDrawable(R.drawable.ic_nonactionable_result_default));
        assertEquals(plain[plain.length / 2], shown[shown.length / 2]);
    }

    /** Home's glucose unit beside a figure is sized in scaled pixels, readable on a dense screen. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void homeUnitIsReadable() {
        // The user's larger text: a size in dp would not follow it.
        RuntimeEnvironment.setFontScale(1.5f);
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View average = screen.getLayoutInflater().inflate(R.layout.dashboard_fragment, null).findViewById(R.id.average);
        TextView unit = average.findViewById(R.id.glucose_uom_view).findViewById(R.id.numerator);
        assertTrue(unit.getTextSize() >= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, screen.getResources().getDisplayMetrics()));
    }
}
