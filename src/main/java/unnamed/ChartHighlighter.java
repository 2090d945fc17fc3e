/*
 * Turns a touch point in pixels into the nearest chart entry. getHighlight converts the touch to
 * an x value. collectCandidates then gathers, from each highlightable data set, the entries at or
 * nearest that x, already mapped back to pixels. findNearest picks the axis side whose candidates
 * lie closest in y, and from that side the candidate closest in straight-line pixel distance. The
 * candidate list is one shared field, refilled on every lookup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChartHighlighter<T extends ChartDataProvider> implements Highlighter {
	public T mChart;

	/**
	 * Reused across calls and cleared at the start of collectCandidates, so a returned list is
	 * overwritten by the next lookup.
	 */
	public List<Highlight> mHighlightCandidates = new ArrayList<Highlight>();

	public ChartHighlighter(T chart) {
		this.mChart = chart;
	}

	@Override
	public Highlight getHighlight(float x, float y) {
		// Only the x of the converted point is used. It is read before the pooled PointD is
		// recycled, because the object may be handed out again after recycling.
		PointD pd = mChart.getTransformer(Axis.Dependency.LEFT).pixelsToValues(x, y);
		float xVal = (float) pd.x;
		PointD.pool.recycle(pd);
		return findNearest(xVal, x, y);
	}

	public float distanceBetween(float x1, float y1, float x2, float y2) {
		// Math.hypot avoids overflow in the squares; for example, (0,0) to (3,4) gives 5.
		return (float) Math.hypot(x1 - x2, y1 - y2);
	}

	public ItemList getData() {
		return mChart.getData_2();
	}

	public Highlight findNearest(float xVal, float x, float y) {
		List<Highlight> highlights = collectCandidates(xVal, x, y);

		if (highlights.isEmpty())
			return null;

		Axis.Dependency lo = null;

		// With a touch at y=100, a left candidate at yPx 90 (distance 10) and a right candidate at
		// 130 (distance 30), the left side wins. A side with no candidates reports
		// Float.MAX_VALUE, and a tie goes to the right side.
		float lMin = minDistanceOnSide(highlights, y, Axis.Dependency.LEFT);
		float rMin = minDistanceOnSide(highlights, y, Axis.Dependency.RIGHT);
		
		if (lMin < rMin) lo = Axis.Dependency.LEFT;
		else lo = Axis.Dependency.RIGHT;
		

		int closestIndex = -1;
		// A candidate must be strictly closer than the chart's maximum highlight distance,
		// otherwise the method returns null.
		float closestDistance = mChart.getMaxHighlightDistance();

		for (int i = 0; i < highlights.size(); i++) {
			Highlight high = highlights.get(i);
			if (lo == null || high.axis == lo) {
				float cDistance = distanceBetween(x, y, high.xPx, high.yPx);					
				if (cDistance < closestDistance) {
					closestIndex = i;
					closestDistance = cDistance;
				}
			}
		}

		return (closestIndex >= 0) ? highlights.get(closestIndex) : null;
	}

	public List<Highlight> collectCandidates(float xVal, float x, float y) {
		mHighlightCandidates.clear();

		ItemList data = getData();

		if (data == null)
			return mHighlightCandidates;

		for (int i = 0, count = data.getDataSetCount(); i < count; i++) {
			ConstrainedType dataSet = data.getDataSetByIndex(i);
			// Each data set is cast to CandleDataSet to read highlightEnabled, so any other set
			// type makes the cast throw.
			CandleDataSet dset = (CandleDataSet) dataSet;
			
			// don't include DataSets that cannot be highlighted
			if (!dset.highlightEnabled)
				continue;

			mHighlightCandidates.addAll(buildCandidates(dataSet, i, xVal, ChartDataSet.Rounding.CLOSEST));
		}

		return mHighlightCandidates;
	}

	/**
	 * Returns the minimum distance from a touch value (in pixels) to the
	 * closest y-value (in pixels) on the given axis side.
	 */
	public float minDistanceOnSide(List<Highlight> pts, float pointerY, Axis.Dependency axis) {
		// Stays Float.MAX_VALUE when no point belongs to the given axis.
		float distance = Float.MAX_VALUE;
		for (int i = 0; i < pts.size(); i++) {
			Highlight high = pts.get(i);
			if (high.axis == axis) {
				float cDistance = Math.abs(high.yPx - pointerY);
				if (cDistance < distance)
					distance = cDistance;
			}
		}
		return distance;
	}

	public List<Highlight> buildCandidates(ConstrainedType set, int index, float xVal, ChartDataSet.Rounding rounding) {
		ArrayList<Highlight> vals = new ArrayList<Highlight>();
		ChartDataSet dSet = (ChartDataSet) set;
		List<Entry> entries = dSet.getEntriesForX(xVal);

		// When no entry sits exactly at xVal, the nearest entry is found with the given rounding,
		// and then every entry sharing that entry's x is fetched, so stacked entries at one x all
		// become candidates.
		if (entries.size() == 0) {
			Entry closest = dSet.getEntryForX(xVal, Float.NaN, rounding);
			if (closest != null) {
				entries = dSet.getEntriesForX(closest.getX());
			}
		}

		if (entries.size() == 0) {
			return vals;
		}

		for (Entry e : entries) {
			// Each data set maps through the transformer of its own axis, so pixel positions are
			// comparable with the touch point.
			PointD pd = mChart.getTransformer(dSet.axisDependency).valuesToPixels(e.getX(), e.getY());
			vals.add(new Highlight(e.getX(), e.getY(), (float) pd.x, (float) pd.y, index, dSet.axisDependency));
		}

		return vals;
	}
}
