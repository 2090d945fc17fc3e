package unnamed;

import java.util.Date;

/**
 * The alarm the system last took down (its type name) and when, in epoch milliseconds.
 */
public class ClearedAlarm {
    public final String type;
    public final long timeCleared;

    public ClearedAlarm(String type, long timeCleared) {
        this.type = type;
        this.timeCleared = timeCleared;
    }

    @Override
    public String toString() {
        return "type= '" + type + "'\nalarm cleared: " + new Date(timeCleared);
    }
}
