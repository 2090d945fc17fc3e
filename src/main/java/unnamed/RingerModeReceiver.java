package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered at run time for {@link android.media.AudioManager#RINGER_MODE_CHANGED_ACTION}. A
 * phone put on silent can no longer sound an alarm, so each listener (an {@link AlarmsManager})
 * works out again whether alarms are available, at its own current time.
 */
public class RingerModeReceiver extends BroadcastReceiver {
    public static final List<RingerModeListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        for (RingerModeListener listener : listeners) {
            AlarmsManager manager = (AlarmsManager) listener;
            manager.episodeTracker.resetAlarmsAvailability(manager.now());
        }
    }

    public interface RingerModeListener {
    }
}
