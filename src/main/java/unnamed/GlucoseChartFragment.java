/*
 * Abstract screen that draws a glucose line chart for the requests a subclass supplies. On each
 * resume it combines a reload trigger with the subclass's request stream. It loads each request
 * into a ChartModel on a background scheduler and renders it on the main thread, while driving a
 * loading layout, a days-of-data notice and a not-enough-data notice. Three disposables hold the
 * subscriptions from the latest resume and are released on pause and on destroy. Chart taps open
 * note balloons or go to a host activity that implements ChartListener. The presenter,
 * modelOptions and filterOptions fields must be set before the first load, because loadModel reads
 * them.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.ui.charts.LLLineChartView;
import com.torvodor.app.ui.widget.LoadingLayout;
import com.torvodor.app.ui.widget.mpchart.datadecorators.NoteBalloonFrame;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Period;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Unit;

public abstract class GlucoseChartFragment extends ReportFragment implements OnChartValueSelectedListener {
    static {
        Period.days(0);
    }

    /**
     * Fixed periods returned by periodForRadioId; their day counts also set the target in
     * updateDaysOfData.
     */
    public static final Period ONE_DAY = Period.days(1);
    public static final Period ONE_WEEK = Period.days(7);
    public static final Period TWO_WEEKS = Period.days(14);
    public static final Period ONE_MONTH = Period.days(30);
    public static final Period THREE_MONTHS = Period.days(90);

    public View rootView;
    public LLLineChartView chartView;
    public RadioGroup timeGroup;
    public ImageView shareButton;
    public TextView notEnoughDataText;
    public TextView dateHeader;
    public TextView daysOfDataText;
    public LoadingLayout loadingLayout;
    public ImageView info;

    /**
     * Handles from the latest onResume; each resume overwrites them, so the old ones are disposed
     * in onPause first.
     */
    public Disposable dataDisposable;
    public Disposable reportNameDisposable;
    public Disposable headerDisposable;
    /**
     * Load pipeline built in onResume that emits one ChartModel for each request that loads
     * without error.
     */
    public Observable<ChartModel> dataSubscription;

    public AlarmsManager presenter;
    public ProviderHolder2 modelOptions;
    public DataManager filterOptions;

    /**
     * Callback to the host activity, set in onAttach only when the host implements ChartListener
     * and cleared in onDetach, so every use checks for null.
     */
    public ChartListener listener = null;

    /**
     * Each subject replays its latest value to new subscribers. currentDate starts at construction
     * time, timeRange gets its first value in onResume, and reloadTrigger starts at true so
     * combineLatest can emit as soon as the data source does.
     */
    public final BehaviorSubject<DateTime> currentDate = BehaviorSubject.create();
    public final BehaviorSubject<Period> timeRange = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> reloadTrigger = BehaviorSubject.createDefault(true);

    public GlucoseChartFragment() {
        super();
        // Seeds currentDate with the current time, so subscribers see a date before one is set
        // explicitly.
        setCurrentDate(new DateTime(new Date()));
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof ChartListener)
            this.listener = (ChartListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        // noinspection ConstantConditions
        super.onCreateView(inflater, parent, savedInstance);

        // The subclass supplies the layout, and most views below may be missing from it, so later
        // code null-checks them; the chart view is used directly, so every layout needs it.
        rootView = inflater.inflate(getLayoutRes(), parent, false);

        chartView = (LLLineChartView) rootView.findViewById(R.id.glucose_line_chart);
        final ImageButton backButton = (ImageButton) rootView.findViewById(R.id.back_button);
        final ImageButton forwardButton = (ImageButton) rootView.findViewById(R.id.forward_button);
        rootView.findViewById(R.id.dateBar);
        dateHeader = (TextView) rootView.findViewById(R.id.date_header);
        timeGroup = (RadioGroup) rootView.findViewById(R.id.time_group);
        daysOfDataText = (TextView) rootView.findViewById(R.id.days_of_data);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.chartLoadingView);
        shareButton = (ImageView) rootView.findViewById(R.id.share);
        final LinearLayout statsAndTimeBar = (LinearLayout) rootView.findViewById(R.id.stats_time_bar);
        rootView.findViewById(R.id.stats_share_and_info_bar);
        notEnoughDataText = (TextView) rootView.findViewById(R.id.not_enough_data);
        // Tapping share sends a picture of the page.
        if (shareButton != null)
            shareButton.setOnClickListener(v -> sharePage(rootView, getReportNameRes()));

        // Tapping info opens a help dialog built from the subclass's name, title and icon
        // resources, and its button callback closes it.
        info = (ImageView) rootView.findViewById(com.facebook.stetho.R.id.info);
        if (info != null)
            info.setOnClickListener(v -> AlertDialogHelper.showDialogByResId(getActivity(),
                    getReportNameRes(),
                    getHelpTitleRes(),
                    getIcon(),
                    GlucoseChartFragment::dismissDialog)
                    .show());


        return rootView;
    }

    /**
     * Button callback for the help dialog: closes the dialog and ignores the Integer argument.
     */
    public static Unit dismissDialog(final DialogInterface dialog, final Integer integer) {
        dialog.dismiss();
        return null;
    }

    /**
     * Subclass hooks: graph parameters and duration for loadModel, the request stream, and the
     * resource ids for the name, help title, layout and icon.
     */
    public abstract GraphMode createParams();

    public abstract Observable<ChartRequest> createDataSource();

    public abstract int getReportNameRes();

    public abstract int getHelpTitleRes();

    public abstract int getLayoutRes();

    public abstract int getIcon();

    @Override
    public void onPause() {
        // Each onResume subscribes anew, so the subscriptions end with the pause.
        RxExtensions.disposeSafely(dataDisposable);
        RxExtensions.disposeSafely(reportNameDisposable);
        RxExtensions.disposeSafely(headerDisposable);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Disposes the subscriptions stored by the latest onResume.
        RxExtensions.disposeSafely(dataDisposable);
        RxExtensions.disposeSafely(reportNameDisposable);
        RxExtensions.disposeSafely(headerDisposable);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means the fragment no longer calls into the activity after it
        // leaves it.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.TREE.i("LLGlucoseChartFragment:onResume()");
        // Resets the chart before any new request arrives, so stale data is not shown while
        // loading. An open note balloon points at the cleared data, so it closes too.
        clearChart();
        final NoteBalloonFrame balloonFrame = (NoteBalloonFrame) getActivity().findViewById(R.id.note_balloon_frame);
        if (balloonFrame != null && balloonFrame.source != null)
            hideBalloon();

        // Retry pushes a new reload trigger, which sends the latest request through the load
        // pipeline again.
        if (loadingLayout != null)
            loadingLayout.setRetryAction(this::reload);

        // emits the current request again whenever a reload is triggered
        final Observable<ChartRequest> source =
                Observable.combineLatest(
                        reloadTrigger,
                        createDataSource(),
                        GlucoseChartFragment::logLoad)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

        // Each request sets the loading state and is logged, then loadModel maps it to a
        // ChartModel on the io scheduler. A failed load shows the error state and becomes empty,
        // so the stream survives and the retry action can still reload.
        dataSubscription = source
                .doOnNext((Consumer<ChartRequest>) range -> shownRequest = range)
                .doOnNext((Consumer<ChartRequest>) range -> setLoadingState(LoadingLayout.State.LOADING))
                .doOnNext((Consumer<ChartRequest>) range -> Logger.TREE.i("Requesting data for %s to %s", range.getStartDate(), range.getEndDate()))
                .concatMap(range -> Observable.just(range)
                        .observeOn(Schedulers.io())
                        .map((Function<ChartRequest, ChartModel>) this::loadModel)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(e -> Logger.TREE.e(e, "Error updating chart"))
                        .doOnError(e -> setLoadingState(LoadingLayout.State.ERROR))
                        .onErrorResumeNext(Observable.<ChartModel>empty()));

        // Order matters here: days-of-data is updated first, then the NORMAL state shows the
        // not-enough-data notice, and renderModel hides that notice again when the model carries a
        // chart. Only an error from the request stream itself reaches the error handler and ends
        // this subscription, because load errors become empty inside concatMap.
        dataDisposable = dataSubscription
                .subscribe((Consumer<ChartModel>) model -> {
                    updateDaysOfData(model.getDaysOfData());
                    setLoadingState(LoadingLayout.State.NORMAL);
                    renderModel(model);
                }, (Consumer<Throwable>) throwable -> {
                    Logger.TREE.e(throwable, "Error updating chart");
                    setLoadingState(LoadingLayout.State.ERROR);
                });

        // A separate subscription to source that computes the report name for each request and
        // logs any failure.
        reportNameDisposable =
                source
                        .map((Function<ChartRequest, String>) this::getReportName)
                        .subscribe(
                                (Consumer<String>) name -> {
                                },
                                (Consumer<Throwable>) e -> Logger.TREE.e(e, "LLGlucoseChartFragmentFragment::initObservables::getReportName"));

        // The header gets a bundled semibold font and the report header text size, then shows the
        // formatted range of each request.
        if (dateHeader != null) {
            dateHeader.setTypeface(
                    Typeface.createFromAsset(getActivity().getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
            dateHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.text_size_report_header));
            headerDisposable = source
                    .map((Function<ChartRequest, String>) this::formatDateRange)
                    .compose(ViewIdentity.bindToView(dateHeader))
                    .subscribe((Consumer<String>) dateHeader::setText);
        }

        // this sets the default time range
        if (timeGroup != null) {
            // Each radio change pushes its period into timeRange. The direct push below gives
            // timeRange its first value from whichever button is checked.
            timeGroup.setOnCheckedChangeListener((radioGroup, checkedId) ->
                    timeRange.onNext(periodForRadioId(checkedId)));

            timeRange.onNext(periodForRadioId(timeGroup.getCheckedRadioButtonId()));
        }
    }

    /**
     * Any pushed value makes combineLatest emit again with the latest request, so the same range
     * loads again.
     */
    public void reload() {
        reloadTrigger.onNext(true);
    }

    /**
     * Passes no chart data to the configurator; onResume uses this to reset the chart before a
     * load.
     */
    public void clearChart() {
        ChartHelper.Configurator.configureChart(getContext(), chartView, null);
    }

    /**
     * Applies one state to every status view. Only NORMAL enables share and shows the
     * not-enough-data notice. Any other state hides that notice and the days-of-data text, and
     * only updateDaysOfData makes the days-of-data text visible again.
     */
    public final void setLoadingState(LoadingLayout.State state) {
        if (loadingLayout != null)
            loadingLayout.setState(state);
        if (daysOfDataText != null && state != LoadingLayout.State.NORMAL)
            daysOfDataText.setVisibility(View.GONE);

        if (shareButton != null)
            shareButton.setEnabled(state == LoadingLayout.State.NORMAL);

        if (notEnoughDataText != null)
            notEnoughDataText.setVisibility(state == LoadingLayout.State.NORMAL ? View.VISIBLE : View.GONE);
    }

    /**
     * Rendering hook, called on the main thread for each loaded model; by default it only updates
     * the chart.
     */
    public void renderModel(final ChartModel model) {
        updateChart(model);
    }

    /**
     * Called on the io scheduler inside concatMap, so loads run one at a time in request order.
     * The chart ends at the request's end date. The high and low markers are the rounded alarm
     * thresholds, each set only when the current sensor has family systemE, is not in a wrong
     * state and has that alarm enabled; otherwise the marker is null. A null graph model gives a
     * model with no chart, and the day count is always -1 here.
     */
    public ChartModel loadModel(final ChartRequest range) {
        Logger.TREE.i("\n\n--------  Loading model -> %s", range.getEndDate().toString());

        final GraphMode params = createParams();
        final DateTime date = range.getEndDate();

        // The target range is held in the chosen unit; the graph's values are in mg/dL.
        final double upperBoundValue = Preconditions.inMgPerDeciliter(modelOptions, modelOptions.maxValueProvider);
        final double lowerBoundValue = Preconditions.inMgPerDeciliter(modelOptions, modelOptions.minValueProvider);

        final AlarmsState episodeSettings = presenter.getEpisodeState();
        final SensorStatus currentEpisode = episodeSettings.sensorStart;
        final Integer messageAlarmTargetValue =
                currentEpisode != null && currentEpisode.family == SensorStatus.SensorFamily.systemE && !currentEpisode.sensorInWrongState && episodeSettings.highAlarmConfig.enabled
                        ? Math.round(episodeSettings.highAlarmConfig.threshold)
                        : null;
        final AlarmsState lowEpisodeSettings = presenter.getEpisodeState();
        final SensorStatus lowCurrentEpisode = lowEpisodeSettings.sensorStart;
        final Integer searchValue =
                lowCurrentEpisode != null && lowCurrentEpisode.family == SensorStatus.SensorFamily.systemE && !lowCurrentEpisode.sensorInWrongState && lowEpisodeSettings.lowAlarmConfig.enabled
                        ? Math.round(lowEpisodeSettings.lowAlarmConfig.threshold)
                        : null;
        final GlucoseUnit unit = modelOptions.getProvider();
        final Duration duration = createParams().getDuration();
        final DataManager predicate = this.filterOptions;

        final TrendGraphData graphModel = GraphModel.GraphModelFactory
                .buildModel(params, date, upperBoundValue, lowerBoundValue, messageAlarmTargetValue, searchValue, unit, duration, predicate);
        if (graphModel == null)
            return new ChartModel(null, null, null, -1);

        final ReadingsChart chart = ChartHelper.Configurator.createChartData(getContext(), graphModel);
        // Only a trailing placeholder element carries the most recent reading; any other last
        // element, or an empty list, leaves the reading null.
        final GraphElementModel placeholder =
                kotlin.collections.CollectionsKt.lastOrNull(graphModel.elements);
        final GlucoseReading2 mostRecentReading =
                placeholder != null && placeholder.isPlaceholderReading() ? (GlucoseReading2) placeholder.getReading() : null;

        return mostRecentReading == null
                ? new ChartModel(chart, null, null, -1)
                : new ChartModel(chart, mostRecentReading, null, -1);
    }

    public void updateChart(final ChartModel model) {
        final ChartHolder chartConfig = model.chart;
        // When a chart is present, this configures it, sends chart taps back to this fragment,
        // hides the notice and logs the x range, reading each x value as epoch milliseconds.
        if (chartConfig != null) {
            Logger.TREE.d(String.format("Updating chart with %d days of data ", model.dayCount));
            ChartHelper.Configurator.configureChart(getContext(), chartView, chartConfig);
            chartView.setOnChartValueSelectedListener(this);
            if (notEnoughDataText != null)
                notEnoughDataText.setVisibility(View.GONE);

            Logger.TREE.i("-- Chart xAxis %s to %s",
                    new DateTime((long) chartView.getLineData().xMin).toString(),
                    new DateTime((long) chartView.getLineData().xMax).toString());
        } else {
            // With no chart, the view model is cleared and the not-enough-data notice is shown.
            chartView.setViewModel(null);
            if (notEnoughDataText != null)
                notEnoughDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows how many days of data back the selected period. With a 7-day period, 8 or more days
     * hides the text, exactly 7 shows it in dark gray, and 5 shows it in dark red. It reads the
     * current value of timeRange, so timeRange needs a value first.
     */
    private void updateDaysOfData(int daysOfData) {
        Logger.TREE.i("updateDaysOfData():");

        if (daysOfDataText != null) {
            final int selectedPeriod = timeRange.getValue().getDays();

            if (daysOfData >= selectedPeriod + 1) {
                daysOfDataText.setVisibility(View.GONE);
            } else {
                daysOfDataText.setText(String.format(getResources().getString(R.string.days_of_data), daysOfData, selectedPeriod));
                daysOfDataText.setTextColor(daysOfData < selectedPeriod ? getResources().getColor(R.color.red_dark) : Color.DKGRAY);
                daysOfDataText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chart tap handler that acts on the entry's payload. A graph element closes any balloon and,
     * for a placeholder reading, tells the listener. A balloon model with notes becomes a marker
     * passed to the listener. A note entry becomes a balloon view shown in the activity's frame.
     * Null arguments and other payloads are ignored.
     */
    @Override
    public void onValueSelected(final Entry entry, final Highlight highlight) {
        if (entry == null || highlight == null) return;

        Logger.TREE.i("Entry Selected: %f, %f", entry.getX(), entry.getY());

        if (entry.data instanceof GraphElementModel) {
            hideBalloon();
            final GraphElementModel placeholder = (GraphElementModel) entry.data;
            if (placeholder.isPlaceholderReading() && listener != null)
                listener.onDateSelected(placeholder.getReading(), true);
        } else if (entry.data instanceof NoteBalloonModel) {
            final NoteBalloonModel note = (NoteBalloonModel) entry.data;
            if (note.notes.isEmpty() || listener == null) return;
            final NoteBalloonMarker marker = new NoteBalloonMarker(note, highlight, chartView, getContext(), dataStore);
            listener.onDetailSelected(marker, true);
        } else if (entry.data instanceof NoteEntry) {
            final NoteEntry bal = (NoteEntry) entry.data;
            final NoteListModel model = new NoteListModel(bal.notes, bal.timestamp, getContext());
            final NoteBalloonView view = new NoteBalloonView(model, highlight, chartView, getContext(), dataStore);
            final NoteBalloonFrame noteBalloonFrame = (NoteBalloonFrame) getActivity().findViewById(R.id.note_balloon_frame);
            // Without a balloon frame in the activity, the view has nowhere to be shown.
            if (noteBalloonFrame == null) return;
            noteBalloonFrame.setReferenceView(view);
            noteBalloonFrame.setVisibility(View.VISIBLE);
            // Raises the frame above its sibling views and requests a new layout for the newly set
            // view.
            noteBalloonFrame.bringToFront();
            noteBalloonFrame.forceLayout();
        }
    }

    @Override
    public void onNothingSelected() {
        hideBalloon();
    }

    /**
     * Looks up the frame in the activity on every call and clears its reference view; a missing
     * frame is ignored.
     */
    public void hideBalloon() {
        NoteBalloonFrame mNoteBalloonFrame = (NoteBalloonFrame) getActivity().findViewById(R.id.note_balloon_frame);
        if (mNoteBalloonFrame != null)
            mNoteBalloonFrame.setReferenceView(null);
    }

    /**
     * Combiner for combineLatest: returns the request unchanged and logs it with the trigger
     * value, which is otherwise ignored.
     */
    public static ChartRequest logLoad(final Boolean ignore, final ChartRequest range) {
        Logger.TREE.i("Loading Chart with time %s & %b", range.toString(), ignore);
        return range;
    }

    /**
     * Maps a time radio button id to its period; any other id, including -1 when no button is
     * checked, gives ONE_DAY.
     */
    public static Period periodForRadioId(int id) {
        switch (id) {
            case R.id.time7:
                return ONE_WEEK;
            case R.id.time14:
                return TWO_WEEKS;
            case R.id.time30:
                return ONE_MONTH;
            case R.id.time90:
                return THREE_MONTHS;
            default:
                return ONE_DAY;
        }
    }

    /**
     * Pushes the date to currentDate subscribers; the constructor calls this with the current
     * time.
     */
    public void setCurrentDate(DateTime currentDate) {
        Logger.TREE.i("========== Setting currentDate to %s", currentDate);
        this.currentDate.onNext(currentDate);
    }

    /**
     * The first two patterns match their separators literally; all four drive the cleanup in
     * getReportName.
     */
    public static final Pattern
            DASH_SEPARATOR_PATTERN = Pattern.compile(" - ", Pattern.LITERAL),
            SLASH_SEPARATOR_PATTERN = Pattern.compile(" / ", Pattern.LITERAL),
            SPACE_PATTERN = Pattern.compile(" "),
            SLASH_PATTERN = Pattern.compile("/");

    /**
     * Builds a file-friendly name from the name resource and the formatted range. The spaces
     * around dashes and slashes are removed first, then remaining spaces and slashes become
     * underscores: name Glucose Report with range A - B / C gives Glucose_Report_A-B_C. Returns an
     * empty string when there is no name resource or the fragment is detached.
     */
    public String getReportName(final ChartRequest range) {
        final int nameRes = getReportNameRes();
        if (nameRes == 0) return "";
        if (isDetached()) return "";
        final String rangeString = formatDateRange(range);
        final String formattedRangeString = SLASH_SEPARATOR_PATTERN.matcher((DASH_SEPARATOR_PATTERN.matcher(rangeString).replaceAll(Matcher.quoteReplacement("-")))).replaceAll(Matcher.quoteReplacement("/"));
        final String name = getResources().getString(nameRes);
        final String nameWithRange = String.format("%s_%s", name, formattedRangeString);
        final String spaceReplaced = SPACE_PATTERN.matcher(nameWithRange).replaceAll("_");
        final String finalName = SLASH_PATTERN.matcher(spaceReplaced).replaceAll("_");
        return finalName;
    }

    /**
     * Callbacks to the host for chart taps; onValueSelected always passes forNote as true.
     */
    public interface ChartListener {
        void onDateSelected(GlucoseReading<DateTime> gr, boolean forNote);

        void onDetailSelected(NoteBalloonMarker marker, boolean forNote);
    }
}
