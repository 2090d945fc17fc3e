package unnamed;

/**
 * A data set that a bar chart can draw.
 */
public interface ChartData {

    /** Whether the entries hold more than one stacked value. */
    boolean isStacked();
}
