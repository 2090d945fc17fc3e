package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart's data set: its entries, sorted by x, and the range of their x and y values; how the set
 * is drawn is in {@link CandleDataSet}. The entries are looked up by index or by x value; a lookup
 * by x finds the nearest entry, rounding as asked.
 */
public class ChartDataSet extends CandleDataSet {

    /** How a lookup by x picks an entry when none sits exactly at that x. */
    public enum Rounding {
        /** The first entry at or after x. */
        UP,
        /** The last entry at or before x. */
        DOWN,
        /** The entry nearest to x. */
        CLOSEST
    }

    /** The rounding of {@link #getEntryForXValue(float, float, Direction)}; same meaning as {@link Rounding}. */
    public enum Direction {
        UP,
        DOWN,
        CLOSEST
    }

    /** The entries, sorted by x. */
    public List<Entry> entries;

    /** The same list as {@link #entries}. */
    public List<Entry> values;

    public float yMax = -Float.MAX_VALUE;
    public float yMin = Float.MAX_VALUE;
    public float xMax = -Float.MAX_VALUE;
    public float xMin = Float.MAX_VALUE;

    /** The colour a highlighted entry is drawn in. */
    public int highLightColor = Color.rgb(255, 187, 115);

    public ChartDataSet(List yVals, String label) {
        super(label);
        this.entries = yVals == null ? new ArrayList<>() : (List<Entry>) yVals;
        this.values = this.entries;
        for (Entry e : entries) {
            addEntry(e);
        }
    }

    /** Takes the entry into the y and x ranges of the set; null entries are skipped. */
    public void addEntry(Entry e) {
        if (e == null) {
            return;
        }
        if (e.getY() < yMin) {
            yMin = e.getY();
        }
        if (e.getY() > yMax) {
            yMax = e.getY();
        }
        updateRange(e);
    }

    /** Widens the x range of the set to take in the entry. */
    public void updateRange(Entry e) {
        if (e.getX() < xMin) {
            xMin = e.getX();
        }
        if (e.getX() > xMax) {
            xMax = e.getX();
        }
    }

    public float getXMax() {
        return xMax;
    }

    public float getXMin() {
        return xMin;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** The entry nearest to x (and, among those at that x, nearest to y); null if the set is empty. */
    public Entry getEntryForXValue(float x, float y) {
        return getEntryForX(x, y, Rounding.CLOSEST);
    }

    /** The same as {@link #getEntryForXValue(float, float)}. */
    public Entry getEntryForValue(float x, float y) {
        return getEntryForX(x, y, Rounding.CLOSEST);
    }

    public Entry getEntryForXValue(float x, float y, Direction direction) {
        return getEntryForX(x, y, Rounding.valueOf(direction.name()));
    }

    /** The entry at x, or the one the rounding picks; null if the set is empty. */
    public Entry getEntryForX(float x, float y, Rounding rounding) {
        int index = getEntryIndex(x, y, rounding);
        return index < 0 ? null : entries.get(index);
    }

    /** All entries whose x is exactly the given one. */
    public List<Entry> getEntriesForX(float x) {
        List<Entry> found = new ArrayList<>();
        int low = 0;
        int high = entries.size() - 1;
        while (low <= high) {
            int mid = (high + low) / 2;
            Entry entry = entries.get(mid);
            if (x == entry.getX()) {
                // Back up to the first entry at x, then collect all of them.
                while (mid > 0 && entries.get(mid - 1).getX() == x) {
                    mid--;
                }
                for (int i = mid; i < entries.size() && entries.get(i).getX() == x; i++) {
                    found.add(entries.get(i));
                }
                break;
            } else if (x > entry.getX()) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return found;
    }

    /**
     * Index of the entry at x found by binary search; without one at x, the rounding picks the
     * neighbour on the asked side, or the nearest entry when none lies on that side. With several
     * entries at that x and a y given (not NaN), the one nearest to y. -1 if the set is empty.
     */
    public int getEntryIndex(float x, float y, Rounding rounding) {
        if (entries == null || entries.isEmpty()) {
            return -1;
        }
        int low = 0;
        int high = entries.size() - 1;
        int closest = high;

        while (low < high) {
            int mid = (low + high) / 2;
            float d1 = entries.get(mid).getX() - x;
            float d2 = entries.get(mid + 1).getX() - x;
            float ad1 = Math.abs(d1);
            float ad2 = Math.abs(d2);
            if (ad2 < ad1) {
                low = mid + 1;
            } else if (ad1 < ad2) {
                high = mid;
            } else {
                // Equal distance: go to the side x lies on.
                if (d1 >= 0.0) {
                    high = mid;
                } else {
                    low = mid + 1;
                }
            }
            closest = high;
        }

        float closestX = entries.get(closest).getX();
        if (rounding == Rounding.UP) {
            if (closestX < x && closest < entries.size() - 1) {
                closest++;
            }
        } else if (rounding == Rounding.DOWN) {
            if (closestX > x && closest > 0) {
                closest--;
            }
        }

        if (!Float.isNaN(y)) {
            // Among the entries at the found x, take the one nearest to y.
            float foundX = entries.get(closest).getX();
            while (closest > 0 && entries.get(closest - 1).getX() == foundX) {
                closest--;
            }
            float closestY = entries.get(closest).getY();
            int closestYIndex = closest;
            while (++closest < entries.size()) {
                Entry value = entries.get(closest);
                if (value.getX() != foundX) {
                    break;
                }
                if (Math.abs(value.getY() - y) <= Math.abs(closestY - y)) {
                    closestY = value.getY();
                    closestYIndex = closest;
                }
            }
            closest = closestYIndex;
        }
        return closest;
    }
}
