package unnamed;

import java.util.List;

/**
 * An ItemList of ChartData. Both constructors defer entirely to ItemList.
 */
public class WeightedList extends ItemList<ChartData> {
	public float loadFactor = 0.85F;
	/**
	 * Creates an empty list.
	 */
	public WeightedList() {
		super();
	}

	/**
	 * Creates a list from the specified list.
	 * @param list the initial entries.
	 */
	public WeightedList(List<ChartData> list) {
		super(list);
	}
}
