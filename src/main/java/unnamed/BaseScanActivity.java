package unnamed;

import android.os.Bundle;

/**
 * Base of the screen that shows a scan's result. Like the other sensor screens it refreshes on
 * alarm changes, here by rebuilding its content (the alarm state shows in its menu).
 */
public abstract class BaseScanActivity extends BaseActivity {

    /** The app's alarm manager, as the scan screen injects it. */
    public AlarmsManager alarmStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (alarmStatus != null) {
            alarmsManager = alarmStatus;
        }
    }

    @Override
    public void refreshMenuState() {
        refreshContent();
    }

    /** Brings what the screen shows up to date with the alarm state. */
    public abstract void refreshContent();
}
