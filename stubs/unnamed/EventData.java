// Stand-in for an internal of the measurement client library (no served library holds it under this name): only the members that EventDataCreator uses.
package unnamed;

import android.os.Bundle;

/**
 * The values EventDataCreator reads back from a parcel (fields 1 to 7): two longs, a flag,
 * three strings and a bundle of extras.
 */
public final class EventData {
    public final long firstValue;
    public final long secondValue;
    public final boolean flag;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final Bundle extras;

    public EventData(long firstValue, long secondValue, boolean flag, String firstText,
            String secondText, String thirdText, Bundle extras) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.flag = flag;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.extras = extras;
    }
}
