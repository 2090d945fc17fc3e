package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvodor.app.R;

/**
 * The sensor usage report's views as StatsPresenter fills them: the figures (scans, scans per
 * day, sensor data captured) and the period they cover, or the no-data state.
 */
public abstract class StatsScreen extends ReportChartFragment {

    /** Holds the figures; hidden while there is no data. */
    public View contentView;
    /** Shown instead of the figures when there is no data. */
    public View emptyView;
    public TextView scanCountText;
    public TextView scansPerDayText;
    public TextView coverageText;

    public StatsScreen(HistoricMode mode, DataSource source) {
        super(mode, source);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root != null) {
            contentView = root.findViewById(R.id.sensor_usage_report);
            emptyView = root.findViewById(R.id.not_enough_data);
            scanCountText = root.findViewById(R.id.total_scan_value);
            scansPerDayText = root.findViewById(R.id.average_value);
            coverageText = root.findViewById(R.id.captured_value);
        }
        return root;
    }

    /**
     * Shows the period the figures cover in the report header, and lets the report be shared.
     */
    public void showPeriod(ChartRequest request) {
        if (dateHeader != null && request != null) {
            dateHeader.setText(formatDateRange(request));
            configureShare(request);
        }
    }

    /**
     * The figures are hidden; the no-data text says so, and there is nothing to share.
     */
    public void showNoData() {
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(R.string.not_enough_data);
        }
        disableShareButton();
    }
}
