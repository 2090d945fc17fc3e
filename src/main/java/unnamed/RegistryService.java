/*
 * A Service that reports its lifecycle events to a ServiceLifecycleHelper and exposes the helper's
 * registry through getSavedStateRegistry. onBind reports the bind but returns null, so clients get
 * no binder. onStartCommand passes straight to the superclass.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RegistryService extends Service implements LayoutListener {
    public final ServiceLifecycleHelper lifecycleHelper = new ServiceLifecycleHelper(this);

    @Override
    public LifecycleHandle getSavedStateRegistry() {
        return lifecycleHelper.mRegistry;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The helper is called before super, as in onCreate and onDestroy, so it sees each event
        // before the base Service does.
        lifecycleHelper.onServicePreSuperOnStart();
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        lifecycleHelper.onServicePreSuperOnBind();
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the platform's default start mode unchanged.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        lifecycleHelper.onServicePreSuperOnCreate();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        lifecycleHelper.onServicePreSuperOnDestroy();
        super.onDestroy();
    }
}
