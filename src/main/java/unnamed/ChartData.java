package unnamed;

/**
 * A data set that a bar chart can draw.
 */
public interface ChartData extends ConstrainedType<ChartEntry> {

    /** Whether the entries hold more than one stacked value. */
    boolean isStacked();
}
