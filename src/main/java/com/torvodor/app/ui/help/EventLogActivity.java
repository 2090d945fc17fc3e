/*
 * Shows the stored error records as a list, newest first. onCreate binds the views and sends the
 * button to the troubleshooting opt-in screen. It then queries the error table on an IO thread and
 * passes the result to showEvents on the main thread; if the query fails, a generic dialog appears
 * instead. The query reads the database field that inject sets, so that field must be filled
 * before onCreate subscribes. onDestroy disposes the kept subscription. Each row comes from
 * EventLogAdapter, which matches a record's error code to an event type and fills a new view
 * holder from that type.
 */
package com.torvodor.app.ui.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.AppErrorEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AccountEvents;
import unnamed.AlertDialogHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppComponent;
import unnamed.AppDatabase;
import unnamed.BaseActivity;
import unnamed.BindableAdapter;
import unnamed.ComponentHolder;
import unnamed.DateTimeHelper;
import unnamed.DialogFactory;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import unnamed.GlucoseUnit;
import unnamed.IterableUtils;
import unnamed.Logger;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.Preconditions;
import unnamed.Provider2;
import io.reactivex.schedulers.Schedulers;

/**
 * Activity that displays a list of event log entries.
 */
public class EventLogActivity extends BaseActivity {
    /**
     * Set at the end of inject and cast to AppDatabaseImpl inside the query, so it must be that
     * implementation for the query to reach appErrorDao.
     */
    public AppDatabase database;

    /**
     * Handle to the one-shot query subscription, kept so onDestroy can dispose it and a late
     * result is not delivered to showEvents.
     */
    public Disposable eventLogSubscription;

    public ListView eventListView;
    public View emptyView;
    public View eventListButtonContainer;
    public Button sendDataButton;

    public static Intent createIntent(final Context context) {
        return new Intent(context, EventLogActivity.class).setAction(Intent.ACTION_VIEW);
    }

    /**
     * Builds a new adapter on each call instead of updating the old one. An empty list hides the
     * list and shows the empty view; one or more records do the reverse.
     */
    public final void showEvents(final List<AppErrorEntity> events) {
        eventListView.setAdapter(new EventLogAdapter(this, events));
        eventListView.setVisibility(events.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only starts the opt-in screen; sending happens later, and only if the user accepts there.
     */
    public void openTroubleshootingOptIn() {
        final Intent troubleshootingOptInIntent = SendTroubleshootingDataOptInActivity.createIntent(this);
        Logger.TREE.d("StartingActvity: %s", new Object[]{troubleshootingOptInIntent});
        startActivity(SendTroubleshootingDataOptInActivity.createIntent(this));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventlog_activity);
        setupToolbarNavigation();

        eventListView = (ListView) findViewById(R.id.eventList);
        emptyView = findViewById(R.id.eventList_empty);
        eventListButtonContainer = findViewById(R.id.eventList_button);
        sendDataButton = (Button) findViewById(R.id.send_troubleshooting_data_btn);

        sendDataButton.setOnClickListener(v -> openTroubleshootingOptIn());

        // The source emits at most one list and then completes. subscribeOn(io) keeps the database
        // query off the main thread, and observeOn(mainThread) is needed because showEvents and
        // the error dialog touch views.
        eventLogSubscription = Observable.create((ObservableOnSubscribe<List<AppErrorEntity>>) emitter -> {
            final List data;
            try {
                final QueryBuilder builder = ((AppDatabaseImpl) database).appErrorDao.queryBuilder();
                // Passing false sorts descending, so the newest dateTime comes first and sits at
                // the top of the list.
                builder.orderBy("dateTime", false);
                data = new ArrayList<AppErrorEntity>(builder.query());
            } catch (final SQLException e) {
                // The error callback shows a dialog with the message resource for SYS_UNEXPECTED
                // and OK as the only action. The return skips onNext, so the list is never filled
                // on failure.
                emitter.onError(e);
                return;
            }
            final ObservableEmitter<List<AppErrorEntity>> createEmitter = emitter;
            createEmitter.onNext(data);
            createEmitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EventLogActivity.this::showEvents, individual -> AlertDialogHelper.showDialogByResId(EventLogActivity.this, 0, Preconditions.getMessageRes(AccountEvents.EventType.SYS_UNEXPECTED), 0, DialogFactory.okAction).show());

        // The button container is shown at once and does not wait for the query, so the send
        // option is there even when the log is empty.
        eventListButtonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Disposes the query subscription before base teardown, so a query still running cannot
        // call back into a destroyed activity.
        Preconditions.dispose(eventLogSubscription);
        super.onDestroy();
    }

    @Override
    public void inject(final ComponentHolder holder) {
        final AppComponent component = (AppComponent) holder;
        super.navigation = component.jobSessionProvider.get();
        clock = component.timeFunctionsProvider.get();
        layoutProvider = component.jobFactoryProvider.get();
        sensorType = component.trendSetting;
        agreementService = component.webApiProvider.get();
        pendingTouVersion = component.intProvider.get();
        pendingPnVersion = component.intTwoProvider.get();
        lastAgreementCheck = component.longProvider.get();
        currentIntent = component.notificationIntent;
        pendingAgreements = component.countMapProvider;
        alarmDefaultsApplied = component.pendingFlagProvider.get();
        networkTimeEnabled = component.pendingFlag;
        final Provider2<GlucoseUnit> configurable = component.glucoseUnitSetting;
        userSession = component.uploadRequestProvider.get();
        analyticsTracker = component.preferenceProvider.get();
        sensorSession = component.timerProvider.get();
        settingsRouter = component.uploadHelperProvider.get();
        navigator = component.uploadWorkerProvider.get();

        this.database = component.jobSessionProvider.get();
    }


    /**
     * Holds the list it is given as is. Count and items index straight into it, so positions
     * follow the query order.
     */
    static class EventLogAdapter extends BindableAdapter {
        public final List<AppErrorEntity> events;

        public EventLogAdapter(final Context context, final List<AppErrorEntity> events) {
            super(context);
            this.events = events;
        }

        @Override
        public int getCount() {
            return this.events.size();
        }

        @Override
        public Object getItem(final int position) {
            return this.events.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // The id is only the position, so ids are not stable if a new list replaces this one.
            return position;
        }

        @Override
        public View newView(final LayoutInflater inflater, final int position, final ViewGroup container) {
            // attachToRoot is false because the adapter returns the row and the list attaches it.
            return inflater.inflate(R.layout.eventlog_item, container, false);
        }

        @Override
        public void bindView(final Object item, final int position, final View view) {
            final AppErrorEntity entry = (AppErrorEntity) item;
            // A new holder is built on every bind and is only stored as the tag at the end; no
            // earlier tag is reused.
            final EventLogViewHolder viewHolder = new EventLogViewHolder(view);

            final int errorCode = entry.getErrorCode();
            final List<AccountEvents.EventType> eventTypes = Arrays.asList(AccountEvents.EventType.values());
            // Scans every EventType value in declaration order and keeps the first one for which
            // isFromCode accepts this record's error code.
            final AccountEvents.EventType eventType = IterableUtils.find(eventTypes, type -> AccountEvents.EventType.isFromCode(errorCode, type));

            final int icon = Preconditions.getIconRes(eventType);
            // A resource id of 0 means the type has no icon, so the view is hidden instead of
            // showing an empty image.
            viewHolder.iconView.setVisibility((icon != 0) ? View.VISIBLE : View.GONE);
            viewHolder.iconView.setImageResource(icon);

            final int title = Preconditions.getTitleRes(eventType);
            // The same 0 check hides the title view and clears its text when the type has no title
            // resource.
            viewHolder.titleView.setVisibility((title == 0) ? View.GONE : View.VISIBLE);
            viewHolder.titleView.setText((title != 0) ? context.getString(title) : null);

            final int message = Preconditions.getMessageRes(eventType);
            viewHolder.messageView.setText((message != 0) ? context.getString(message) : null);
            // Shows the matched type's code rather than the raw errorCode read from the record.
            viewHolder.codeView.setText(String.valueOf(eventType.code));
            // Formats the record's timestamp through DateTimeHelper with this context, using the
            // fixed format argument 17.
            viewHolder.dateView.setText(DateTimeHelper.formatInstant(context, entry.getDateTime(), 17));
            view.setTag(viewHolder);
        }
    }

    /**
     * Looks up the five child views of one row layout, so bindView can fill them by field.
     */
    static class EventLogViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView messageView;
        public TextView codeView;
        public TextView dateView;

        public EventLogViewHolder(final View view) {
            this.iconView = (ImageView) view.findViewById(com.facebook.stetho.R.id.icon);
            this.titleView = (TextView) view.findViewById(com.facebook.stetho.R.id.title);
            this.messageView = (TextView) view.findViewById(R.id.message);
            this.codeView = (TextView) view.findViewById(R.id.code);
            this.dateView = (TextView) view.findViewById(R.id.date);
        }
    }
}
