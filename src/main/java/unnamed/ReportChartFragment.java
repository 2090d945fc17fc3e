/*
 * Base fragment for report screens. Subclasses supply the layout, texts, icon and onDataLoaded;
 * this class wires the shared views, loads history for a chosen time span, and shares a
 * screenshot. On each resume it combines a reload signal with the selected period into chart
 * requests and switch-maps them to HistoryCallback.load on io threads. On the main thread it then
 * updates the loading state, a days-of-data notice, the date header and the report name. The radio
 * group feeds periodSubject and reload feeds reloadSubject. Sharing works only after
 * configureShare attaches its listener. Subscriptions are disposed on the next resume and in
 * onDestroy.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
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
import com.torvodor.app.database.TorvoDorReportsFileProvider;
import com.torvodor.app.services.EventLogService;
import com.torvodor.app.ui.widget.LoadingLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Unit;

public abstract class ReportChartFragment extends ReportFragment {
    static {
        Period.days(0);
        Period.days(1);
    }

    /**
     * Spans offered by the time radio group; NINETY_DAYS is also the fallback for any unmatched
     * id.
     */
    public static final Period ONE_WEEK = Period.days(7);
    public static final Period TWO_WEEKS = Period.days(14);
    public static final Period THIRTY_DAYS = Period.days(30);
    public static final Period NINETY_DAYS = Period.days(90);

    /**
     * Prefix for shared screenshot files. It stays empty until the report-name subscription maps a
     * request, and is empty when there is no title or the fragment is detached.
     */
    public String reportName = "";
    public final DataSource chartSettings;

    // Build static pattern objects once instead of recompiling them each time they're used
    public static final Pattern DASH_SEPARATOR_PATTERN = Pattern.compile(" - ", Pattern.LITERAL);
    public static final Pattern SPACED_SLASH_PATTERN = Pattern.compile(" / ", Pattern.LITERAL);
    public static final Pattern SPACE_PATTERN = Pattern.compile(" ");
    public static final Pattern SLASH_PATTERN = Pattern.compile("/");
 
    public TextView dateHeader;
    public RadioGroup timeGroup;
    public TextView daysOfDataView;
    public LoadingLayout loadingLayout;
    public ImageView shareButton;
    public ImageView info;
    public View rootView;
    public TextView notEnoughDataView;
    public View shareAndInfoBar;

    public ProviderHolder2 glucoseRepository;
    public AppDatabase userRepository;
    public Marker2 dataSource;
    public final HistoricMode reportConfig;
    /**
     * Starts empty, so combineLatest emits nothing until a period is pushed in onResume or by the
     * radio group.
     */
    public final BehaviorSubject<Period> periodSubject = BehaviorSubject.create();
    /**
     * Seeded with true, so the first period alone starts a load; each later value re-emits the
     * latest request.
     */
    public final BehaviorSubject<Boolean> reloadSubject = BehaviorSubject.createDefault(true);
    /**
     * Replaced on every resume after the old instances are disposed.
     */
    public Disposable dataSubscription, reportNameSubscription, headerSubscription;
    public Observable<HistoryCallback> dataObservable;

    public int dataVersion = 0;

    /**
     * Layout inflated in onCreateView; it is expected to hold the optional views looked up there.
     */
    public abstract int getLayoutResId();

    /**
     * Title resource; it also chooses which analytics event the info and share buttons send, and
     * names shared files.
     */
    public abstract int getTitleResId();

    public abstract int getReportTypeResId();

    public abstract int getMessageResId();

    public abstract int getIcon();

    /**
     * Called on the main thread for each loaded result, after the loading state is set to NORMAL.
     */
    public abstract void onDataLoaded(HistoryCallback historyCallback);

    /**
     * Runs in onResume after the old subscriptions are disposed and before the new streams are
     * built.
     */
    public void onBeforeLoad() {
        // Override in subclass to take action before loading data
    }

    public ReportChartFragment(HistoricMode reportConfig, DataSource chartSettings) {
        super();

        this.reportConfig = reportConfig;
        this.chartSettings = chartSettings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Not attached to the container, since the framework attaches the returned view. If
        // inflation yields null, every view field stays null, and the later code null-checks each
        // one.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        if (rootView != null) {
            ImageButton backButton = rootView.findViewById(R.id.back_button);
            ImageButton forwardButton = rootView.findViewById(R.id.forward_button);
            View dateBar = rootView.findViewById(R.id.dateBar);
            dateHeader = rootView.findViewById(R.id.date_header);
            timeGroup = rootView.findViewById(R.id.time_group);
            daysOfDataView = rootView.findViewById(R.id.days_of_data);
            loadingLayout = rootView.findViewById(R.id.chartLoadingView);
            shareButton = rootView.findViewById(R.id.share);
            LinearLayout timeBar = rootView.findViewById(R.id.stats_time_bar);
            shareAndInfoBar = rootView.findViewById(R.id.stats_share_and_info_bar);
            notEnoughDataView = rootView.findViewById(R.id.not_enough_data);
            info = rootView.findViewById(com.facebook.stetho.R.id.info);
        }
        if (info != null) {
            // The event sent depends on the title resource; a title with no case sends none. The
            // dialog is shown either way, using the subclass title, message and icon.
            info.setOnClickListener(v -> {
                switch (getTitleResId()) {
                    case R.string.a1c_info_title:
                        ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_reports_info_estimatedA1c")).dispatch();
                        break;
                    case R.string.average_glucose_info_title:
                        ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_reports_info_averageGlucose")).dispatch();
                        break;
                    case R.string.daily_info_title:
                        ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_reports_info_dailyGraph")).dispatch();
                        break;
                    case R.string.daily_patterns_info_title:
                        ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_reports_info_dailyPatterns")).dispatch();
                        break;
                    case R.string.low_glucose_info_title:
                        ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_reports_info_lowGlucoseEvents")).dispatch();
                        break;
                    case R.string.sensor_usage_info_title:
                        ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_reports_info_sensorUsage")).dispatch();
                        break;
                    case R.string.time_in_target_info_title:
                        ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_reports_info_timeInTarget")).dispatch();
                        break;
                }
                // dismissDialog is the button callback, so any button closes the dialog.
                AlertDialogHelper.showDialogByResId(getActivity(), getTitleResId(), getMessageResId(), getIcon(), ReportChartFragment::dismissDialog).show();
            });
        }


        // The base result is discarded; this fragment returns its own rootView.
        super.onCreateView(inflater, container, savedState);

        return rootView;
    }

    /**
     * The request feeds only the date range in the share subject. The button is enabled here, but
     * setLoadingState later enables it only in the NORMAL state.
     */
    public void configureShare(ChartRequest request) {
        if (shareButton != null) {
            shareButton.setEnabled(true);
            shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    switch (getTitleResId()) {
                        case R.string.a1c_info_title:
                            ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_reports_share_estimatedA1c")).dispatch();
                            break;
                        case R.string.average_glucose_info_title:
                            ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_reports_share_averageGlucose")).dispatch();
                            break;
                        case R.string.daily_info_title:
                            ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_reports_share_dailyGraph")).dispatch();
                            break;
                        case R.string.daily_patterns_info_title:
                            ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_reports_share_dailyPatterns")).dispatch();
                            break;
                        case R.string.low_glucose_info_title:
                            ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_reports_share_lowGlucoseEvents")).dispatch();
                            break;
                        case R.string.sensor_usage_info_title:
                            ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_reports_share_sensorUsage")).dispatch();
                            break;
                        case R.string.time_in_target_info_title:
                            ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_reports_share_timeInTarget")).dispatch();
                            break;
                    }
                    // The share/info bar and time group are hidden so they are left out of the
                    // screenshot. Forcing an exact measure and layout at the current size applies
                    // this before drawing.
                    swapVisibility(shareAndInfoBar, View.INVISIBLE);
                    swapVisibility(timeGroup, View.INVISIBLE);
                    int width = rootView.getWidth();
                    int height = rootView.getHeight();
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                    rootView.measure(widthSpec, heightSpec);
                    rootView.layout(0, 0, width, height);

                    LayoutInflater inflater = (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // This first title view exists only to measure its height at the root's width,
                    // unbounded vertically. For example, with a root 1080 wide and a title
                    // measuring 96, the second view is laid out at 1080×96.
                    TextView titleMeasurementView = (TextView) inflater.inflate(R.layout.screenshot_title, null);
                    titleMeasurementView.setText(getTitleResId());
                    int titleWidthSpec = View.MeasureSpec.makeMeasureSpec(rootView.getWidth(), View.MeasureSpec.AT_MOST);
                    int titleHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    titleMeasurementView.measure(titleWidthSpec, titleHeightSpec);

                    TextView titleView = (TextView) inflater.inflate(R.layout.screenshot_title, null);
                    titleView.layout(0, 0, rootView.getWidth(), titleMeasurementView.getMeasuredHeight());
                    titleView.setText(getTitleResId());

                    // Height is the root height plus the title height, so the title fits above the
                    // report. For example, 1080×1800 with a 96 title gives a 1080×1896 bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(width, height + titleView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // White fill gives transparent parts of the views a solid background in the
                    // PNG.
                    canvas.drawColor(Color.WHITE);
                    titleView.draw(canvas);
                    // Shifts the origin down by the title height, so the report is drawn below the
                    // title instead of over it.
                    canvas.translate(0, titleView.getHeight());
                    rootView.draw(canvas);

                    // Restored in reverse order once drawing is done, so the live screen shows the
                    // bars again.
                    swapVisibility(timeGroup, View.VISIBLE);
                    swapVisibility(shareAndInfoBar, View.VISIBLE);

                    try {
                        // A new temp file in the reports cache directory for each share, named
                        // from reportName, the provider separator and a .png suffix.
                        File file = File.createTempFile(
                                reportName + TorvoDorReportsFileProvider.RECORD_SEPARATOR,
                                ".png",
                                createReportsCacheDir());
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            // PNG is lossless, so the quality value of 100 is only a hint.
                            // Try-with-resources closes the stream even if compress throws.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                            fileOutputStream.flush();
                        }

                        // A FileProvider content URI. The read-permission flag below lets the
                        // chosen app open it without direct file access.
                        Uri cacheUri = androidx.core.content.FileProvider.getUriForFile(getContext(),
                                "com.freestylelibre2.app.ca.fileprovider", file);

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, cacheUri);
                        // Subject is the formatted share string filled with the report type name
                        // and the request's date range.
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                                getString(R.string.reportShareSubjectFormat,
                                        getString(getReportTypeResId()),
                                        formatDateRange(request)));
                        sendIntent.setType("image/png");
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(
                                sendIntent, getString(R.string.sendChooserTitle));
                        Logger.TREE.d("StartingActvity: %s", chooser);
                        startActivity(chooser, null);

                    } catch (Throwable t) {
                        // Any failure in writing the file, building the URI or starting the
                        // chooser ends here. It is logged, a generic unexpected-error dialog with
                        // no title or icon is shown, and the error code is recorded.
                        Logger.TREE.e(t, "Unable to share report");

                        AccountEvents.EventType errorType = AccountEvents.EventType.SYS_UNEXPECTED;
                        int errorCode = Preconditions.getMessageRes(errorType);

                        AlertDialogHelper.showDialogByResId(getActivity(),
                                0, errorCode, 0, DialogFactory.DEFAULT_LISTENER).show();

                        EventLogService.logError(getActivity(), errorType.code);
                    }
                }
            });
        }
    }

    /**
     * Builds a file-safe name from the title and date range. For a title "Low Events" and a range
     * "a / b - c / d", the dash step gives "a / b-c / d" and the slash step gives "a/b-c/d".
     * Joining gives "Low Events_a/b-c/d", spaces become "_", and slashes become "_", ending in
     * "Low_Events_a_b-c_d".
     */
    public String getReportName(ChartRequest request) {
        int titleResId = getTitleResId();
        // With no title there is nothing to name, so the result is empty instead of starting with
        // "_".
        if (titleResId == 0) {
            return "";
        }
        return isDetached() ? "" :
                SLASH_PATTERN.matcher(
                        SPACE_PATTERN.matcher(
                                String.format(
                                        "%s_%s",
                                        getResources().getString(titleResId),
                                        SPACED_SLASH_PATTERN.matcher(
                                                DASH_SEPARATOR_PATTERN.matcher(
                                                        formatDateRange(request)).replaceAll(Matcher.quoteReplacement("-"))
                                        ).replaceAll(Matcher.quoteReplacement("/")))
                        ).replaceAll("_"))
                        .replaceAll("_");
    }

    /**
     * Rebuilds all streams on every resume, so the data shown follows the current radio selection
     * and the current time.
     */
    @Override
    public void onResume() {
        Logger.TREE.i("ChartLoadingFragment:onResume()");

        // Disposes the previous resume's subscriptions so repeated resumes don't stack duplicate
        // subscribers on the subjects.
        Preconditions.dispose(dataSubscription);
        Preconditions.dispose(reportNameSubscription);
        Preconditions.dispose(headerSubscription);

        onBeforeLoad();

        // The loading layout's retry calls reload, which re-emits the latest request.
        if (loadingLayout != null)
            loadingLayout.setRetryAction(this::reload);

        // Emits after both sources have emitted, and again whenever either emits. Work is
        // subscribed on io threads and observed on the main thread.
        Observable<ChartRequest> chartRequests = Observable.combineLatest(
                reloadSubject,
                createPeriodObservable(),
                ReportChartFragment::selectRequest
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


        // switchMap drops an in-flight load when a newer request arrives, so stale results never
        // overwrite new ones. A load error is logged and sets the error state. It is then
        // swallowed, so the outer stream keeps serving later requests.
        dataObservable = chartRequests
                .doOnNext(req -> setLoadingState(LoadingLayout.State.LOADING))
                .doOnNext(request -> Logger.TREE.i("Requesting data for %s to %s", request.getStartDate(), request.getEndDate()))
                .switchMap(request -> HistoryCallback.load(dataSource, userRepository, request, reportConfig, chartSettings)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(e -> Logger.TREE.e(e, "Error loading chart data"))
                        .doOnError(e -> setLoadingState(LoadingLayout.State.ERROR))
                        .onErrorResumeNext(Observable.empty()));


        // Make sure days of data and state are being updated, and call derived class onDataLoaded()
        dataSubscription = dataObservable.subscribe(callback -> {
                    // Each result re-evaluates the days-of-data notice before handing the result
                    // to the subclass.
                    Logger.TREE.i("updateDaysOfData(): Got data for " + callback.loaderParams.getStartDate()
                            + " to " + callback.loaderParams.getEndDate());
                    if (daysOfDataView != null) {
                        // A period of N days counts as complete only with N+1 distinct calendar
                        // dates. For a 7-day period, 8 dates hide the notice.
                        int totalDays = callback.loaderParams.period.getDays();
                        int minDays = totalDays + 1;
                        Set<LocalDate> uniqueDates = new HashSet<>();
                        for (GlucoseReading<DateTime> gr : callback.historicGlucose) {
                            // Each reading is dated in its own time zone. A reading at 23:30 UTC
                            // with a zone two hours ahead counts for the next calendar date.
                            LocalDate date = gr.getTimestampUTC()
                                    .withZone(DateTimeZone.forTimeZone(gr.getTimeZone()))
                                    .withTimeAtStartOfDay()
                                    .toLocalDate();
                            uniqueDates.add(date);
                            // Stops scanning once enough dates are found, since more cannot change
                            // the outcome.
                            if (uniqueDates.size() >= minDays)
                                break;
                        }
                        // With a 14-day period, 15 dates hide the notice, 14 dates show "14 of 14"
                        // style text, and 9 dates show the text in red.
                        if (uniqueDates.size() >= minDays) {
                            daysOfDataView.setVisibility(View.GONE);
                        } else {
                            daysOfDataView.setText(String.format(
                                    getResources().getString(R.string.days_of_data),
                                    uniqueDates.size(),
                                    totalDays
                            ));
                            // Red only when fewer dates than the period length are present;
                            // exactly N is dark gray.
                            daysOfDataView.setTextColor(uniqueDates.size() < totalDays
                                    ? getResources().getColor(R.color.red_dark)
                                    : Color.DKGRAY);
                            daysOfDataView.setVisibility(View.VISIBLE);
                        }
                        // NORMAL does not hide the days-of-data view, so the notice set above
                        // stays visible. This call also enables sharing before the subclass draws
                        // its data.
                        setLoadingState(LoadingLayout.State.NORMAL);
                        onDataLoaded(callback);
                    } else {
                        // No notice view, so only the state changes and the subclass is called.
                        setLoadingState(LoadingLayout.State.NORMAL);
                        onDataLoaded(callback);
                    }

                },
                e -> {
                    // Load errors are already swallowed inside switchMap. This handler catches
                    // errors from the request stream itself or thrown in the callback above, and
                    // after it the subscription ends until the next resume.
                    Logger.TREE.e(e, "Error updating chart");
                    setLoadingState(LoadingLayout.State.ERROR);
                });

        // Keep the report name used for shared files up to date
        reportNameSubscription = chartRequests
                .map(this::getReportName)
                .subscribe(
                        reportName -> this.reportName = reportName,
                        e -> Logger.TREE.e(e, "ChartLoadingFragment::initObservables::getReportName")
                );

        // Update date header text when the requested range changes
        if (dateHeader != null) {
            // The header font and size are reapplied on each resume. The report-name subscription
            // above also keeps reportName in step with each request.
            dateHeader.setTypeface(Typeface.createFromAsset(
                    getActivity().getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
            dateHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_report_header));
            // Each of the three subscriptions subscribes to chartRequests on its own. Because the
            // map in createPeriodObservable runs per subscriber, each one builds its own
            // ChartRequest from the same period.
            headerSubscription = chartRequests
                    .map(this::formatDateRange)
                    .compose(ViewIdentity.bindToView(dateHeader))
                    .subscribe(dateHeader::setText);
        }

        // Fire period events for changes in the time span radio group
        if (timeGroup != null) {
            // The listener fires only on changes, so the explicit push below supplies the
            // initially checked span.
            timeGroup.setOnCheckedChangeListener((group, checkedId) -> {
                periodSubject.onNext(periodForRadioId(checkedId));
            });

            // manually trigger one-time period request
            periodSubject.onNext(periodForRadioId(timeGroup.getCheckedRadioButtonId()));
        }

        // Completes the resume in the framework, which checks that the super call ran.
        super.onResume();
    }

    /**
     * Dialog button callback that closes the dialog and returns null as its Unit result.
     */
    public static Unit dismissDialog(DialogInterface dialog, Integer which) {
        dialog.dismiss();
        return null;
    }

    /**
     * Maps a radio id to a span. -1, which means nothing is checked, and any other unknown id both
     * give ninety days.
     */
    public static Period periodForRadioId(int checkedId) {
        switch (checkedId) {
            case R.id.time7:
                return ONE_WEEK;
            case R.id.time14:
                return TWO_WEEKS;
            case R.id.time30:
                return THIRTY_DAYS;
            default:
                return NINETY_DAYS;
        }
    }

    // Combines a reload signal with the latest request; only the request is passed on
    public static ChartRequest selectRequest(Boolean reload, ChartRequest request) {
        // The reload value is not used. Its emission alone makes combineLatest re-emit the same
        // request object, with the same time stamp, so reload repeats the last load.
        return request;
    }

    @Override
    public void onDestroy() {
        // Ends the data, name and header streams so no callbacks reach the fragment after
        // destruction.
        Preconditions.dispose(dataSubscription);
        Preconditions.dispose(reportNameSubscription);
        Preconditions.dispose(headerSubscription);
        super.onDestroy();
    }

    /**
     * Also the loading layout's retry action. It repeats the latest request through switchMap and
     * cancels any load still running.
     */
    public void reload() {
        reloadSubject.onNext(true);
    }

    /**
     * Only temporary: the next setLoadingState call enables the button again when the state is
     * NORMAL.
     */
    public void disableShareButton() {
        if (shareButton != null)
            shareButton.setEnabled(false);
    }

    public Observable<ChartRequest> createPeriodObservable() {
        // hide keeps the subject from being cast back and fed by subscribers. Each period becomes
        // a request stamped with the current time at the moment it passes through the map.
        return periodSubject.hide()
                .map(period -> new ChartRequest(
                        null,
                        new DateTime(new Date()),
                        period,
                        1,
                        chartSettings
                ));
    }

    /**
     * Sets the view's visibility and returns its previous visibility.
     * Does nothing if the view is null.
     *
     * @param view       The view, may be null.
     * @param visibility The requested level of visibility to set.
     * @return The original visibility, or View.GONE if the view is null.
     */
    public int swapVisibility(View view, int visibility) {
        int prevVisibility = View.GONE;

        if (view != null) {
            prevVisibility = view.getVisibility();
            view.setVisibility(visibility);
        }

        return prevVisibility;
    }

    /**
     * Applies one loading state to all dependent views. Any non-NORMAL state hides the
     * days-of-data notice, and sharing is enabled only in NORMAL, so a half-loaded or failed chart
     * can't be shared.
     */
    public final void setLoadingState(LoadingLayout.State state) {
        if (loadingLayout != null) loadingLayout.setState(state);
        if (daysOfDataView != null && state != LoadingLayout.State.NORMAL)
            daysOfDataView.setVisibility(View.GONE);
        if (shareButton != null)
            shareButton.setEnabled(state == LoadingLayout.State.NORMAL);
        if (notEnoughDataView != null)
            notEnoughDataView.setVisibility(state == LoadingLayout.State.NORMAL ? View.VISIBLE : View.GONE);
    }
}
