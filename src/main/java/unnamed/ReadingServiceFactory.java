package unnamed;

import android.app.Application;
import android.app.NotificationManager;
import android.content.SharedPreferences;

/**
 * Builds a new AlarmsManager on every get(). The application, preferences, notification manager
 * and database are resolved now. The data source and unit providers are passed unresolved, so the
 * module can read them later. A null result throws.
 */
public final class ReadingServiceFactory implements Factory {
    public final Provider2<Application> application;
    public final Provider2<Marker2> dataSource;
    public final Provider2<AppDatabase> database;
    public final SensorDependencies module;
    public final Provider2<NotificationManager> notificationManager;
    public final Provider2<SharedPreferences> sharedPreferences;
    public final Provider2<GlucoseUnit> unitOfMeasure;

    public ReadingServiceFactory(SensorDependencies module, Provider2<Application> application, Provider2<Marker2> dataSource, Provider2<SharedPreferences> sharedPreferences, Provider2<NotificationManager> notificationManager, Provider2<GlucoseUnit> unitOfMeasure, Provider2<AppDatabase> database) {
        this.module = module;
        this.application = application;
        this.dataSource = dataSource;
        this.sharedPreferences = sharedPreferences;
        this.notificationManager = notificationManager;
        this.unitOfMeasure = unitOfMeasure;
        this.database = database;
    }

    @Override
    public Object get() {
        AlarmsManager alarmController = this.module.provideAlarmsManager(this.application.get(), this.dataSource, this.sharedPreferences.get(), this.notificationManager.get(), this.unitOfMeasure, this.database.get());
        Preconditions.checkNotNull(alarmController, "Cannot return null from a non-@Nullable @Provides method");
        return alarmController;
    }
}
