/*
 * Average-glucose bar chart page: loadChartState builds a report model from the request plus the
 * injected formatter and sync, and BarDataAdapter converts it to a ChartState. showChart binds
 * that state's view model and page text, then restyles the data set labels; clearChart binds null.
 * Both need barChart, which onCreateView sets.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.freestylelibre2.app.ca.R;
import com.github.mikephil.charting.charts.BarChart;
import io.reactivex.Observable;

public class GlucoseColumnChartFragment extends BaseChartFragment {

    public BarChart barChart;

    /**
     * The holder must be an AppComponent, or the cast throws; loadChartState later reads the
     * formatter and sync set here.
     */
    @Override public void bind(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        presenter = component.preferenceProvider.get();

        formatter = component.formatterProvider.get();
        sync = component.syncProvider.get();
        GlucoseFormat report = component.reportProvider.get();
        uploadRequest = component.uploadRequestProvider.get();
        jobSession = component.jobSessionProvider.get();
    }

    @Override
    public void showChart(ChartState chartState) {
        // Any view model other than an AverageGlucoseViewModel makes this cast throw.
        AverageGlucoseViewModel viewModel = (AverageGlucoseViewModel) chartState.getViewModel();
        BarDataAdapter.INSTANCE.bind(getContext(), barChart, viewModel);

        /**
         * Bind page view model.
         */
        PageViewModel pageViewModel = (PageViewModel) chartState.getPageViewModel();
        extraInfoView.setText(pageViewModel.getExtraInfoText());

        // Bar data can be null, and then styling is skipped; otherwise each set gets black,
        // size-12, default-typeface value text.
        if (barChart.getBarData() != null) {
            for (ChartData ds : barChart.getBarData().dataSets) {
                ((CandleDataSet) ds).setTextColor(
                        ResourcesCompat.getColor(getResources(), R.color.black, null)
                );

                ((CandleDataSet) ds).setTextSize(12f);
                ((CandleDataSet) ds).valueTypeface = Typeface.DEFAULT;
            }
        }
    }

    @Override
    public Observable<ChartState> loadChartState(ChartRequest request) {
        // The period length is passed in days, and the formatter supplies the max and min values
        // and its provider.
        ChartInput input = new ChartInput(
                request.getEndDate(),
                request.period.getDays(),
                formatter.maxValueProvider.get(),
                formatter.minValueProvider.get(),
                formatter.getProvider(),
                sync
        );

        AverageGlucoseReportModel model = GlucoseChartBuilder.Companion.create(input);
        ChartState viewModel = BarDataAdapter.INSTANCE.createChartState(getContext(), model);

        // All building happens synchronously in this call; the Observable just emits that single
        // state and completes.
        return Observable.just(viewModel);
    }

    @Override public void clearChart() {
        // Passing null resets the chart through the same adapter that showChart uses.
        BarDataAdapter.INSTANCE.bind(getContext(), barChart, null);
    }

    @Override public int getIcon() {
        return R.drawable.ic_average_glucose;
    }

    @Override public int getInfoTitle() {
        return R.string.average_glucose_info_title;
    }
    @Override public int getInfoMessage() {
        return R.string.average_glucose_info_msg;
    }
    @Override public int getTitle() {
        return R.string.navigation_drawer_average_glucose;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stats_column_chart;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The chart is looked up in the superclass-inflated view, so the base layout must contain
        // column_chart.
        barChart = rootView.findViewById(R.id.column_chart);

        return rootView;
    }
}
