package unnamed;

import android.content.Context;
import android.os.Parcel;

/**
 * The notice the reminder service sends on the app's reminder stream each time it has stored
 * and re-armed the reminders; screens that show reminders reload them on it. It carries no
 * reminder of its own, only who sent it.
 */
public class ReminderNotification extends BaseAlarmEntity {
    /** The context that sent the notice (the reminder service). */
    public final transient Context source;

    public ReminderNotification(Context source) {
        this.source = source;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(label);
        out.writeSerializable(expireDateTime);
    }
}
