/*
 * Opens each report in StatsActivity over an empty reading store, pumps the main looper until a
 * shown page's loading layout leaves the LOADING state, then checks that it ended NORMAL and that
 * its tab titles, info button, empty text, share button, date arrows and A1c estimate look right.
 * Setup swaps the io scheduler for a trampoline so loads run inline, and teardown resets it. The
 * drawn helpers render a drawable into an ARGB bitmap so two icons can be compared pixel by pixel.
 */
package com.torvodor.app.ui.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torvodor.app.R;
import com.torvodor.app.ui.logbook.LogbookListActivity;
import com.torvodor.app.ui.widget.LoadingLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Each report the drawer opens loads from the (empty) reading store and ends in its own empty state,
 * not in the load-error state; its tabs, share button and date arrows can be read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportTabsTest {

    /** The reports load on the io scheduler; run that work in place so each load ends before the checks. */
    @Before
    public void loadInPlace() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        // Clears the io handler so the trampoline does not carry over into later test classes.
        RxJavaPlugins.reset();
    }

    @Test
    public void everyReportLoadsAndShowsItsEmptyState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int[] reports = {R.id.navigation_item_daily_patterns, R.id.navigation_item_time_in_target,
                R.id.navigation_item_low_glucose, R.id.navigation_item_average_glucose,
                R.id.navigation_item_daily_graph, R.id.navigation_item_estimated_a1c, R.id.navigation_item_sensor_usage};
        int disabledShares = 0;
        int arrowPairs = 0;
        for (int report : reports) {
            StatsActivity stats = Robolectric.buildActivity(StatsActivity.class,
                    StatsActivity.createIntent(app, report)).setup().get();
            // The report named in the intent must be the one checked in the drawer menu.
            assertEquals(report, stats.getCheckedMenuId());
            // Runs queued main-thread work before the tab titles' layouts are read.
            shadowOf(Looper.getMainLooper()).idle();
            // The tabs' titles break only between words.
            for (int i = 0; i < stats.reportTabs.getTabCount(); i++) {
                TextView title = stats.reportTabs.getTabAt(i).getCustomView().findViewById(android.R.id.text1);
                CharSequence text = title.getText();
                // Every line but the last is checked. A line's end index points just past its last
                // character, so that character must be whitespace: "Time in Target" broken after
                // "Time " ends at 5, and the character at 4 is a space.
                for (int line = 0; line < title.getLayout().getLineCount() - 1; line++) {
                    int end = title.getLayout().getLineEnd(line);
                    assertTrue(text + " broken at " + end, Character.isWhitespace(text.charAt(end - 1)));
                }
            }
            View page = null;
            // Polls up to 750 times, 20 ms apart (about 15 s). It stops once a page is found and
            // is no longer LOADING; a page still loading after that fails the NORMAL check below
            // under the report's resource name.
            for (int i = 0; i < 750 && (page == null || state(page) == LoadingLayout.State.LOADING); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                page = shownPage(stats);
            }
            String name = app.getResources().getResourceEntryName(report);
            assertEquals(name, LoadingLayout.State.NORMAL, state(page));
            // Its info button is named as its tab.
            TextView tab = stats.reportTabs.getTabAt(stats.reportTabs.getSelectedTabPosition()).getCustomView().findViewById(android.R.id.text1);
            // The info button's content description must equal the selected tab's title.
            assertEquals(name, tab.getText().toString(), page.findViewById(R.id.info).getContentDescription().toString());
            // Daily Patterns, Low Glucose and Average Glucose have no text of their own: the chart stays blank.
            TextView empty = page.findViewById(R.id.not_enough_data);
            // Chart-only reports are skipped here because they show no text of their own.
            if (!chartOnly(report)) {
                assertTrue(name, empty != null && empty.isShown());
                assertEquals(app.getString(R.string.not_enough_data), empty.getText().toString());
            }
            // Where sharing is off, its button shows it.
            android.widget.ImageView share = page.findViewById(R.id.share);
            if (!share.isEnabled()) {
                disabledShares++;
                // newDrawable builds a separate instance from the shared constant state, so
                // forcing it into the enabled state leaves the button's own drawable untouched.
                // The enabled colour is then compared with the colour the disabled button shows.
                android.graphics.drawable.Drawable on = share.getDrawable().getConstantState().newDrawable();
                on.setState(new int[] {android.R.attr.state_enabled});
                assertNotEquals(name, shownColour(on), shownColour(share.getDrawable()));
            }
            // The buttons beside a date point their own ways.
            View back = page.findViewById(R.id.back_button);
            // Only pages with a visible back arrow count; at least one such page is required after
            // the loop.
            if (back != null && back.isShown()) {
                arrowPairs++;
                android.widget.ImageView forward = page.findViewById(R.id.forward_button);
                // Each view's rotation is applied, so two arrows sharing one drawable but turned
                // differently still draw different pixels.
                assertFalse(name, java.util.Arrays.equals(drawn((android.widget.ImageView) back), drawn(forward)));
            }
            // Estimated A1c's "--" and the empty text don't cover each other.
            View estimate = page.findViewById(R.id.a1c_percent);
            // Only the A1c page has this view. Its non-chart-only status means the empty text was
            // already checked to be present, so that text's rectangle can be read here.
            if (estimate != null) {
                android.graphics.Rect shown = new android.graphics.Rect();
                android.graphics.Rect text = new android.graphics.Rect();
                ((View) estimate.getParent()).getGlobalVisibleRect(shown);
                empty.getGlobalVisibleRect(text);
                assertFalse(shown + " " + text, android.graphics.Rect.intersects(shown, text));
            }
        }
        // At least one report, with no data, must show its share button disabled.
        assertTrue(disabledShares > 0);
        assertTrue(arrowPairs > 0);
        // So do the logbook's.
        LogbookListActivity logbook = Robolectric.buildActivity(LogbookListActivity.class,
                LogbookListActivity.createListIntent(app)).setup().get();
        // The logbook's back and forward buttons are compared the same way, rotation included.
        assertFalse(java.util.Arrays.equals(drawn((android.widget.ImageView) logbook.findViewById(R.id.backButton)),
                drawn((android.widget.ImageView) logbook.findViewById(R.id.forwardButton))));
    }

    /** The pixels of the view's drawable drawn at its own size, turned as the view turns it. */
    private static int[] drawn(android.widget.ImageView view) {
        return drawn(view.getDrawable(), view.getRotation());
    }

    /** The pixels of the drawable drawn at its own size. */
    public static int[] drawn(android.graphics.drawable.Drawable icon) {
        return drawn(icon, 0);
    }

    private static int[] drawn(android.graphics.drawable.Drawable icon, float rotation) {
        // The bitmap takes the drawable's intrinsic size, and the bounds fill it, so the icon is
        // drawn at its own size.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // Turns the canvas about the bitmap's centre so the icon stays inside the bitmap.
        canvas.rotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        icon.draw(canvas);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static int shownColour(android.graphics.drawable.Drawable icon) {
        // getCurrent picks the child drawable that matches the current state; this expects that
        // child to be a GradientDrawable and reads the default colour of its fill.
        return ((android.graphics.drawable.GradientDrawable) icon.getCurrent()).getColor().getDefaultColor();
    }

    private static boolean chartOnly(int report) {
        return report == R.id.navigation_item_daily_patterns || report == R.id.navigation_item_low_glucose
                || report == R.id.navigation_item_average_glucose;
    }

    private static View shownPage(StatsActivity stats) {
        for (Fragment fragment : stats.getSupportFragmentManager().getFragments()) {
            // Returns the first resumed, shown fragment whose view holds a loading layout, or null
            // while none does yet.
            if (fragment.isResumed() && fragment.getView() != null && fragment.getView().isShown()
                    && fragment.getView().findViewById(R.id.chartLoadingView) != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static LoadingLayout.State state(View page) {
        return ((LoadingLayout) page.findViewById(R.id.chartLoadingView)).state;
    }
}
