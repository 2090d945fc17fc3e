/*
 * Drives a statistics screen: it looks up the total-scan, average and captured views and hands
 * loaded data to a StatsPresenter. bind pulls dependencies from the AppComponent and creates the
 * presenter, kept in presenter2. onResume attaches this view to it and onDestroy detaches it once
 * the subscriptions are disposed. onDataLoaded forwards each model to the presenter, so bind must
 * run before any of these callbacks, which all cast presenter2. The remaining getters supply the
 * icon, texts and layout the base screen uses.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;

public class BaseStatsFragmentImpl
        extends StatsScreen
        implements ExtendedChannel.Option {

    public ExtendedChannel presenter2;

    public TextView totalScanView;
    public TextView averageView;
    public TextView capturedView;
    public View sensorUsageView;
    public TextView notEnoughDataView2;

    public BaseStatsFragmentImpl() {
        super(HistoricMode.HISTORIC_AND_REALTIME, DataSource.LOCAL);
    }

    @Override
    public void bind(final ComponentHolder holder) {
        // The holder must be an AppComponent; anything else fails here with ClassCastException.
        final AppComponent component = (AppComponent) holder;
        this.presenter = component.preferenceProvider.get();
        this.glucoseRepository = component.formatterProvider.get();
        GlucoseFormat report = component.reportProvider.get();
        this.dataSource = component.uploadRequestProvider.get();
        this.userRepository = component.jobSessionProvider.get();
        ModuleProvider storageModule = component.storageModule;
        StatsPresenter presenter = new StatsPresenter();
        // The new presenter goes to the storage module before it is kept, so presenter2 only ever
        // holds one that has passed through provide.
        storageModule.provide(presenter);
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        this.presenter2 = presenter;
    }

    @Override
    public void onDataLoaded(HistoryCallback model) {
        StatsPresenter presenter = (StatsPresenter) this.presenter2;
        // The model is stored before updateView so the update reads the new data.
        presenter.model = model;
        presenter.updateView();
    }

    @Override public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Clears the inherited daysOfDataView right after the base has built the view.
        daysOfDataView = null;
        // If the base returns no view the lookups are skipped, and the view fields keep whatever
        // they held before.
        if (root != null) {
            totalScanView = root.findViewById(R.id.total_scan_value);
            averageView = root.findViewById(R.id.average_value);
            capturedView = root.findViewById(R.id.captured_value);
            sensorUsageView = root.findViewById(R.id.sensor_usage_report);
            notEnoughDataView2 = root.findViewById(R.id.not_enough_data);
        }

        return root;
    }

    @Override
    public void onDestroy() {
        // All three subscriptions are disposed and the fragment is destroyed before the presenter
        // lets go of this view.
        Preconditions.dispose(dataSubscription);
        Preconditions.dispose(reportNameSubscription);
        Preconditions.dispose(headerSubscription);
        super.onDestroy();
        ((StatsPresenter) presenter2).detachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((StatsPresenter) presenter2).attachView(this);
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_sensor;
    }

    @Override
    public int getMessageResId() {
        return R.string.sensor_usage_info_msg;
    }

    @Override public int getTitleResId() {
        return R.string.sensor_usage_info_title;
    }

    @Override public int getReportTypeResId() {
        return R.string.navigation_drawer_sensor_usage;
    }

    @Override public int getLayoutResId() {
        return R.layout.fragment_stats_sensor_usage;
    }
}
