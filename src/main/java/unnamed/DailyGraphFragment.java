package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvodor.app.R;

import org.joda.time.DateTime;
import org.joda.time.Period;

import java.text.SimpleDateFormat;
import java.util.Locale;

import io.reactivex.Observable;

/**
 * Daily graph report: the glucose line of one calendar day in local time. The back and forward
 * buttons move the day; forward stops at today.
 */
public class DailyGraphFragment extends GlucoseChartFragment {

    public static final Period ONE_DAY_PERIOD = Period.days(1);

    private static final String KEY_SHOWN_DAY = "shownDay";

    @Override
    public void bind(ComponentHolder component) {
        AppComponent appComponent = (AppComponent) component;
        dataStore = appComponent.preferenceProvider.get();
        modelOptions = appComponent.formatterProvider.get();
        filterOptions = appComponent.syncProvider.get();
        presenter = appComponent.uploadHelperProvider.get();
    }

    @Override
    public GraphMode createParams() {
        return GraphMode.DAILY;
    }

    /**
     * One request per chosen day, covering that day up to its end.
     */
    @Override
    public Observable<ChartRequest> createDataSource() {
        return currentDate.hide()
                .map(day -> new ChartRequest(null, day, ONE_DAY_PERIOD, 1, DataSource.LOCAL));
    }

    /** The day shown is kept when the page is recreated (turned, or restored after its process stopped). */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SHOWN_DAY)) {
            setCurrentDate(new DateTime(savedInstanceState.getLong(KEY_SHOWN_DAY)));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentDate.getValue() != null) {
            outState.putLong(KEY_SHOWN_DAY, currentDate.getValue().getMillis());
        }
    }

    /** The page shows one day, the one its request ends on: the header names that day. */
    @Override
    public String formatDateRange(ChartRequest range) {
        return isDetached() ? "" : new SimpleDateFormat(getString(R.string.reportHeaderFullDateFormat),
                Locale.getDefault()).format(range.getEndDate().toDate());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        View root = super.onCreateView(inflater, parent, savedInstance);
        if (root != null) {
            View back = root.findViewById(R.id.back_button);
            View forward = root.findViewById(R.id.forward_button);
            if (back != null) {
                back.setOnClickListener(v -> moveDays(-1));
            }
            if (forward != null) {
                forward.setOnClickListener(v -> moveDays(1));
            }
        }
        return root;
    }

    /**
     * Moves the shown day by the given number of days, never past today.
     */
    public void moveDays(int days) {
        DateTime shown = currentDate.getValue() != null ? currentDate.getValue() : new DateTime();
        DateTime moved = shown.plusDays(days);
        DateTime now = new DateTime();
        setCurrentDate(moved.isAfter(now) ? now : moved);
    }

    @Override
    public int getReportNameRes() {
        return R.string.daily_info_title;
    }

    @Override
    public int getHelpTitleRes() {
        return R.string.daily_info_msg;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_daily_graph;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_daily_graph;
    }
}
