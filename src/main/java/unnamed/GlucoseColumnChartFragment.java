package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.freestylelibre2.app.ca.R;
import com.github.mikephil.charting.charts.BarChart;
import io.reactivex.Observable;

/**
 * Average glucose column chart page. It loads report data and binds it to a bar chart.
 */
public class GlucoseColumnChartFragment extends BaseChartFragment {

    public BarChart barChart;

    @Override public void inject(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        preferences = component.preferenceProvider.get();

        formatter = component.formatterProvider.get();
        sync = component.syncProvider.get();
        ReportGenerator report = component.reportProvider.get();
        uploadRequest = component.uploadRequestProvider.get();
        jobSession = component.jobSessionProvider.get();
    }

    @Override
    public void bindChartData(ChartState chartState) {
        AverageGlucoseViewModel viewModel = (AverageGlucoseViewModel) chartState.getChartModel();
        BarDataAdapter.INSTANCE.bind(getContext(), barChart, viewModel);

        /**
         * Bind page view model.
         */
        PageViewModel pageViewModel = (PageViewModel) chartState.getPageModel();
        extraInfoView.setText(pageViewModel.extraInfoText);

        // Bar data can be null, since renderChart binds a null model. This restyling runs after
        // bind so it applies to the data sets bind produced.
        if (barChart.getBarData() != null) {
            for (XC ds : barChart.getBarData().oXa) {
                ((fC) ds).Od(
                        ResourcesCompat.getColor(getResources(), R.color.black, null)
                );

                ((fC) ds).J(12f);
                ((fC) ds).vWa = Typeface.DEFAULT;
            }
        }
    }

    @Override
    public Observable<ChartState> loadChartData(ChartRequest request) {
        // Both targets and the unit are read now, so later changes show only after the next load.
        ChartInput input = new ChartInput(
                request.getReferenceDate(),
                request.period.getDays(),
                ((PreferenceAdapter<Float>) formatter.lowTarget).get(),
                ((PreferenceAdapter<Float>) formatter.highTarget).get(),
                formatter.getDisplayUnit(),
                sync
        );

        // The report is built when loadChartData is called, not on subscription. Observable.just
        // only wraps the finished state.
        AverageGlucoseReportModel model = GlucoseChartBuilder.INSTANCE.build(input);
        ChartState viewModel = BarDataAdapter.INSTANCE.createChartState(getContext(), model);

        return Observable.just(viewModel);
    }

    @Override public void renderChart() {
        // Binds with a null model, leaving the chart without data.
        BarDataAdapter.INSTANCE.bind(getContext(), barChart, null);
    }

    @Override public int getIcon() {
        return R.drawable.ic_average_glucose;
    }

    @Override public int getInfoTitleResId() {
        return R.string.average_glucose_info_title;
    }
    @Override public int getInfoMessageResId() {
        return R.string.average_glucose_info_msg;
    }
    @Override public int getNavigationTitleResId() {
        return R.string.navigation_drawer_average_glucose;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_stats_column_chart;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // bindChartData and renderChart use barChart, so both depend on onCreateView having run
        // first.
        barChart = rootView.findViewById(R.id.column_chart);

        return rootView;
    }
}
