/*
 * Comparator for android.util.Pair objects whose second element is a Float, sorting larger values
 * first.
 */
package unnamed;

import java.util.Comparator;
import android.util.Pair;

public class FloatPairComparator implements Comparator {
    public FloatPairComparator(PairSource source) {
    }

    // Orders pairs by their float second value, largest first
    @Override
    public int compare(Object obj, Object obj2) {
        Pair pair = (Pair) obj;
        Pair otherPair = (Pair) obj2;
        float floatValue = ((Float) pair.second).floatValue();
        float floatValue2 = ((Float) otherPair.second).floatValue();
        // Yields -1 when the first value is larger, 1 when the second is larger, and 0 otherwise,
        // which includes any comparison involving NaN. Example: 3.0 against 5.0 gives 1, so 5.0
        // sorts ahead.
        int i = -1;
        if (floatValue2 > floatValue) {
            i = 1;
        } else if (!(floatValue > floatValue2)) {
            i = 0;
        }
        return i;
    }
}
