package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvodor.app.R;

import java.util.Locale;

/**
 * Estimated A1c report: the A1c percentage estimated from the mean of the historic glucose
 * readings of the chosen period, by the ADAG relation A1c(%) = (mean mg/dL + 46.7) / 28.7.
 */
public class EstimatedA1cFragment extends ReportChartFragment {

    /** mg/dL added to the mean glucose before the division, from the ADAG study. */
    public static final double ADAG_OFFSET = 46.7;
    /** mg/dL of mean glucose per A1c percentage point, from the ADAG study. */
    public static final double ADAG_SLOPE = 28.7;

    public TextView a1cPercentView;

    public EstimatedA1cFragment() {
        // Only the historic readings enter the estimate.
        super(HistoricMode.HISTORIC_ONLY, DataSource.LOCAL);
    }

    /**
     * The estimated A1c in percent for a mean glucose in mg/dL.
     */
    public static double estimateA1c(double meanMgPerDeciliter) {
        return (meanMgPerDeciliter + ADAG_OFFSET) / ADAG_SLOPE;
    }

    @Override
    public void bind(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        this.presenter = component.preferenceProvider.get();
        this.glucoseRepository = component.formatterProvider.get();
        this.dataSource = component.uploadRequestProvider.get();
        this.userRepository = component.jobSessionProvider.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root != null) {
            a1cPercentView = root.findViewById(R.id.a1c_percent);
        }
        return root;
    }

    @Override
    public void onDataLoaded(HistoryCallback data) {
        RunningMean mean = new RunningMean();
        for (GlucoseReading<?> reading : data.historicGlucose) {
            mean.add(reading.getGlucoseValue());
        }
        boolean hasData = !data.historicGlucose.isEmpty();
        if (a1cPercentView != null) {
            a1cPercentView.setText(hasData
                    ? String.format(Locale.getDefault(), "%.1f", estimateA1c(mean.mean()))
                    : "--");
        }
        if (notEnoughDataView != null) {
            notEnoughDataView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
        if (hasData) {
            configureShare(data.loaderParams);
        } else {
            disableShareButton();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_stats_estimated_a1c;
    }

    @Override
    public int getTitleResId() {
        return R.string.a1c_info_title;
    }

    @Override
    public int getReportTypeResId() {
        return R.string.navigation_drawer_estimated_a1c;
    }

    @Override
    public int getMessageResId() {
        return R.string.a1c_info_msg;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_estimated_a1c;
    }
}
