/*
 * Sets up the client side of a multi-instance Room invalidation link. The constructor stores the
 * application context, name, tracker and executor. It builds an observer over the tracker's table
 * names, then binds MultiInstanceInvalidationService with BIND_AUTO_CREATE through
 * serviceConnection. The callback, connection and runnables each receive this, so they work on its
 * shared fields such as database, pendingCount and mStopped.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import androidx.room.MultiInstanceInvalidationService;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class InvalidationClient {

    public final TableTracker configuration;

    public final Context mAppContext;
    /**
     * Not final and left null by the constructor.
     */
    public InvalidationService database;
    public final String mName;
    public final TableTracker.Observer mObserver;

    /**
     * Field initializers run before the constructor body, so these helpers receive this while
     * mAppContext, mName and mExecutor are still unset.
     */
    public final InvalidationCallback callback = new ClientInvalidationCallback(this);

    public final AtomicBoolean mStopped = new AtomicBoolean(false);

    public final ServiceConnection serviceConnection = new ClientServiceConnection(this);

    public final Executor mExecutor;

    public int pendingCount;
    public final Runnable syncRunnable = new SyncRunnable(this);
    public final Runnable notifyRunnable = new NotifyRunnable(this);

    /**
     * Binds to {@link MultiInstanceInvalidationService} on creation.
     */
    public InvalidationClient(Context context, String name, TableTracker configuration, Executor executor) {
        // The instance is not kept.
        new CleanupRunnable(this);
        // The application context is kept so the binding does not hold on to a shorter-lived
        // caller context.
        mAppContext = context.getApplicationContext();
        mName = name;
        this.configuration = configuration;
        mExecutor = executor;
        mObserver = new ClientObserver(this, configuration.mTableNames);

        Intent intent = new Intent(mAppContext, MultiInstanceInvalidationService.class);
        // Binding comes last, after every field is assigned.
        mAppContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
