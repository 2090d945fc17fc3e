package unnamed;

import java.util.Date;

/**
 * A period during which an alarm of one type stays dismissed: it starts when the user dismisses
 * the alarm, is "On Going" until the episode ends or the dismiss interval runs out, and then
 * becomes "Ended" at timeEnded. Times are epoch milliseconds; 0 for timeEnded means not ended.
 */
public class AlarmDismissal {
    public String type;
    public long timeStarted;
    public String episodeState;
    public long timeEnded;

    public AlarmDismissal(String type, long timeStarted, String episodeState, long timeEnded) {
        this.type = type;
        this.timeStarted = timeStarted;
        this.episodeState = episodeState;
        this.timeEnded = timeEnded;
    }

    @Override
    public String toString() {
        return "type= '" + type + "'"
                + "\ndismiss period state: " + episodeState
                + "\ndismiss period started: " + new Date(timeStarted)
                + "\ndismiss period ended: " + (timeEnded == 0L ? "NA" : new Date(timeEnded).toString());
    }
}
