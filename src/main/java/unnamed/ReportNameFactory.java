package unnamed;

import com.torvodor.app.core.App;

/**
 * Provides the serial number of the sensor whose activation is in progress, as SinkSetup keeps it
 * (empty when none; null before the app's preferences exist). The scan screen compares a freshly
 * activated sensor with it to tell a sensor that was already running.
 */
public final class ReportNameFactory implements Factory<String> {
    public final SensorDependencies module;

    public ReportNameFactory(SensorDependencies module) {
        this.module = module;
    }

    @Override
    public String get() {
        return App.prefs == null ? null : App.prefs.getString(SinkSetup.KEY_ACTIVATION_IN_PROGRESS_SERIAL, "");
    }
}
