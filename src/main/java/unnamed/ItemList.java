/*
 * Abstract chart data base whose sets must be constrained types of entries.
 */
package unnamed;

import java.util.List;

public abstract class ItemList<T extends ConstrainedType<? extends Entry>> extends ChartData2<T> {

    public ItemList() {
        super();
    }

    public ItemList(List<T> sets) {
        super(sets);
    }
}
