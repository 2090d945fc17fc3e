package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvodor.app.R;
import com.torvodor.app.ui.widget.LoadingLayout;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Period;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base for report pages whose chart is built from a ChartState. The period radio group feeds
 * sensorPeriod; each period becomes a ChartRequest, loadChartState builds the state off the main
 * thread and showChart binds it. clearChart empties the chart before every load. The share button
 * sends a picture of the page.
 */
public abstract class BaseChartFragment extends ReportFragment {

    public ProviderHolder2 formatter;
    public DataManager sync;
    public Marker2 uploadRequest;
    public AppDatabase jobSession;

    public View rootView;
    public RadioGroup timeGroup;
    public TextView dateHeader;
    public LoadingLayout loadingLayout;
    public ImageView shareButton;
    public ImageView info;
    public TextView extraInfoView;
    public TextView daysOfDataView;

    /** The selected period; empty until onResume reads the checked radio button. */
    public final BehaviorSubject<Period> sensorPeriod = BehaviorSubject.create();
    /** Seeded with true, so the first period alone starts a load. */
    public final BehaviorSubject<Boolean> reloadTrigger = BehaviorSubject.createDefault(true);

    public Disposable dataDisposable;
    public Disposable headerDisposable;

    public abstract int getLayoutId();

    /** The page title in the navigation drawer. */
    public abstract int getTitle();

    public abstract int getInfoTitle();

    public abstract int getInfoMessage();

    public abstract int getIcon();

    public abstract Observable<ChartState> loadChartState(ChartRequest request);

    public abstract void showChart(ChartState state);

    public abstract void clearChart();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        timeGroup = rootView.findViewById(R.id.time_group);
        dateHeader = rootView.findViewById(R.id.date_header);
        loadingLayout = rootView.findViewById(R.id.chartLoadingView);
        shareButton = rootView.findViewById(R.id.share);
        extraInfoView = rootView.findViewById(R.id.extra_info_text);
        daysOfDataView = rootView.findViewById(R.id.days_of_data);
        info = rootView.findViewById(com.facebook.stetho.R.id.info);
        if (info != null) {
            // Two pages share a layout: the button is named for this one.
            info.setContentDescription(getString(getInfoTitle()));
            info.setOnClickListener(v -> AlertDialogHelper.showDialogByResId(getActivity(),
                    getInfoTitle(), getInfoMessage(), getIcon(), ReportChartFragment::dismissDialog).show());
        }
        return rootView;
    }

    /**
     * Each period becomes a request for the days up to now, from the local store.
     */
    public Observable<ChartRequest> chartRequests() {
        return sensorPeriod.hide()
                .map(period -> new ChartRequest(null, new DateTime(new Date()), period, 1, DataSource.LOCAL));
    }

    @Override
    public void onResume() {
        super.onResume();
        clearChart();
        if (loadingLayout != null) {
            loadingLayout.setRetryAction(this::reload);
        }

        Observable<ChartRequest> requests = Observable.combineLatest(reloadTrigger, chartRequests(),
                ReportChartFragment::selectRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // switchMap drops a load still running when a newer request arrives; a failed load shows
        // the error state and leaves the stream open for a retry.
        dataDisposable = requests
                .doOnNext(request -> shownRequest = request)
                .doOnNext(request -> setLoadingState(LoadingLayout.State.LOADING))
                .switchMap(request -> loadChartState(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(e -> Logger.TREE.e(e, "Error loading chart data"))
                        .doOnError(e -> setLoadingState(LoadingLayout.State.ERROR))
                        .onErrorResumeNext(Observable.empty()))
                .subscribe(state -> {
                    setLoadingState(LoadingLayout.State.NORMAL);
                    showChart(state);
                    showDaysOfData((PageViewModel) state.getPageViewModel());
                }, e -> {
                    Logger.TREE.e(e, "Error updating chart");
                    setLoadingState(LoadingLayout.State.ERROR);
                });

        if (dateHeader != null) {
            headerDisposable = requests
                    .map(this::formatDateRange)
                    .subscribe(dateHeader::setText);
        }

        if (shareButton != null) {
            shareButton.setOnClickListener(v -> sharePage(rootView, getTitle()));
        }

        if (timeGroup != null) {
            timeGroup.setOnCheckedChangeListener((group, checkedId) ->
                    sensorPeriod.onNext(ReportChartFragment.periodForRadioId(checkedId)));
            sensorPeriod.onNext(ReportChartFragment.periodForRadioId(timeGroup.getCheckedRadioButtonId()));
        }
    }

    @Override
    public void onPause() {
        RxExtensions.disposeSafely(dataDisposable);
        RxExtensions.disposeSafely(headerDisposable);
        super.onPause();
    }

    public void reload() {
        reloadTrigger.onNext(true);
    }

    /**
     * The page's "n of m days of data" line in its colour; as on the other report pages, it is
     * hidden once the data covers more days than the period.
     */
    private void showDaysOfData(PageViewModel page) {
        if (daysOfDataView != null) {
            daysOfDataView.setText(page.getDaysOfDataText());
            daysOfDataView.setTextColor(page.getDaysOfDataTextColor());
            DataModel model = page.getModel();
            daysOfDataView.setVisibility(model.getDaysWithData() > model.getPeriodDays() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sharing is enabled only in NORMAL; the days-of-data line is hidden in every other state.
     */
    public final void setLoadingState(LoadingLayout.State state) {
        if (loadingLayout != null) {
            loadingLayout.setState(state);
        }
        if (daysOfDataView != null && state != LoadingLayout.State.NORMAL) {
            daysOfDataView.setVisibility(View.GONE);
        }
        if (shareButton != null) {
            shareButton.setEnabled(state == LoadingLayout.State.NORMAL);
        }
    }
}
