package unnamed;

/**
 * A closed value range (from..to) of one part of a stacked bar entry.
 */
public class EntryRange {

    public float from;
    public float to;

    public EntryRange(float from, float to) {
        this.from = from;
        this.to = to;
    }

    /** Whether value lies in (from, to]. */
    public boolean contains(float value) {
        return value > from && value <= to;
    }
}
