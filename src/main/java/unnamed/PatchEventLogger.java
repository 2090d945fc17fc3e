/*
 * Reports a patch event to analytics at most once per lifecount, keeping the highest lifecount
 * reported so far in shared preferences. Only a lifecount strictly above the stored one goes on.
 * Codes 0x34, 0x3c and 0x3d become an auth-failure event with a type field, and any other code
 * becomes a patch_error event. Either event gets a timestamp, the lifecount and the error code
 * before it is dispatched.
 */
package unnamed;

import android.content.SharedPreferences;

import com.torvodor.app.core.App;

public class PatchEventLogger implements PatchListener {
    public AlarmStore analytics;

    public PatchEventLogger(AlarmStore analytics) {
        this.analytics = analytics;
    }

    @Override
    public void onPatchEvent(String uid, int lifecount, int errorNum) {
        // Defaults to 0 when nothing is stored, so the first event reports only if its lifecount
        // is positive.
        int lastLifecountLogged = App.prefs.getInt("firebase_patch_log_lifecount", 0);

        // Only log new lifecount events
        if (lifecount > lastLifecountLogged) {
            if (analytics != null) {
                AlarmStore.EventListener event;
                if (errorNum == 0x34 || errorNum == 0x3c || errorNum == 0x3d) {
                    // The events must be FslEventBundle instances, or the casts throw
                    // ClassCastException.
                    FslEventBundle authFailure = (FslEventBundle) analytics.createEvent("FSLLAuthFailure");
                    event = authFailure;
                    authFailure.bundle.putString("type", "SensorAuthFailure");
                } else {
                    event = analytics.createEvent("patch_error");
                }
                FslEventBundle eventBundle = (FslEventBundle) event;
                eventBundle.bundle.putSerializable("timestamp", System.currentTimeMillis());
                eventBundle.bundle.putSerializable("minutes_after_activation", lifecount);
                eventBundle.bundle.putSerializable("error_code", errorNum);
                eventBundle.dispatch();
            } else {
                Logger.tree.d("Analytics not enabled");
            }

            // Stored even when analytics is null, so that lifecount is not reported later. apply
            // writes asynchronously. Example: with 100 stored, an event at 100 is skipped, while
            // one at 120 is reported and 120 is stored.
            SharedPreferences.Editor editor = App.prefs.edit();
            editor.putInt("firebase_patch_log_lifecount", lifecount);
            editor.apply();
            // errorNum fills both the first and the last placeholder of the format string.
            Logger.tree.d("Reporting event %d (%d > %d) to firebase, error %d", errorNum, lifecount, lastLifecountLogged, errorNum);
        } else {
            Logger.tree.v("Patch event already logged " + lifecount);
        }
    }
}
