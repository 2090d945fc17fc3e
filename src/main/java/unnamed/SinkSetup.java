package unnamed;

import com.torvodor.app.core.App;

/**
 * Keeps the serial number of a sensor whose activation is in progress (preference
 * activation_in_progress_serial, which the scan screen reads and clears).
 */
public final class SinkSetup implements Sink2
{
    public static final String KEY_ACTIVATION_IN_PROGRESS_SERIAL = "activation_in_progress_serial";

    @Override
    public void handle(String serialNumber)
    {
        if (App.prefs != null)
        {
            App.prefs.edit().putString(KEY_ACTIVATION_IN_PROGRESS_SERIAL, serialNumber == null ? "" : serialNumber).apply();
        }
    }
}
