/*
 * Holds one alarm episode (its type, state, reading, and start and end times in epoch
 * milliseconds) and renders them as multi-line text through toString. The fields are public and
 * mutable, so toString shows whatever values they hold at the moment it is called.
 */
package unnamed;

import java.util.Date;

public class AlarmEpisode
{
    public String type;
    public String episodeState;
    public double reading;
    public long episodeStart;
    public long episodeEnd;


    public AlarmEpisode(
            final String type, final double reading, final long episodeStart,
            final String episodeState, final long episodeEnd)
    {
        this.type = type;
        this.reading = reading;
        this.episodeStart = episodeStart;
        this.episodeState = episodeState;
        this.episodeEnd = episodeEnd;
    }


    @Override
    public String toString()
    {
        final StringBuilder builder = Strings.startBuilder("type= '");
        Strings.appendJoined(builder, type, '\'', "\nalarm episode state: ");
        // Times are printed through Date, so they appear in the default time zone. An end time of
        // 0 prints as NA rather than as the 1970 epoch date, while a start time of 0 is printed as
        // a date.
        return builder.append(episodeState)
                      .append("\nalarm episode state reading: ").append(reading)
                      .append("\nalarm episode started: ").append(new Date(episodeStart))
                      .append("\nalarm episode ended: ")
                      .append(episodeEnd == 0L ? "NA" : String.valueOf(new Date(episodeEnd)))
                      .toString();
    }
}
