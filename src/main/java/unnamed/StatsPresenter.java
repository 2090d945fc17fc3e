/*
 * Presenter that computes scan statistics from the current model and writes them into the attached
 * screen. attachView stores the view and refreshes it at once, and detachView clears it.
 * updateView does nothing while no view is attached, and shows the empty state when there are no
 * realtime readings.
 */
package unnamed;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class StatsPresenter implements ExtendedChannel {

    public ExtendedChannel.Option view;
    public HistoryCallback model;

    /**
     * The argument must be an Option; a StatsScreen is assumed later, because updateView casts the
     * view again.
     */
    public void attachView(Object v) {
        view = (Option) v;
        updateView();
    }

    public void detachView(Object v) {
        Option detachedView = (Option) v;
        // The stored view is cleared whatever object is passed in, after the cast has succeeded.
        view = null;
    }

    public final void updateView() {
        if (view != null) {
            HistoryCallback model = this.model;

            if (model != null && model.realtimeGlucose != null && !model.realtimeGlucose.isEmpty()) {
                int totalScans = model.realtimeGlucose.size();
                // Scans per day divides by the nominal period length, not by the widened range
                // computed below.
                double scansPerDay = (double) totalScans / model.loaderParams.period.getDays();

                // widen the range to whole days around readings outside of it
                DateTime start = model.loaderParams.getStartTime();
                DateTime end = model.loaderParams.getEndTime();
                // Each reading extends only one end: readings before the start pull it back to
                // that day's midnight, and readings after the end push it to 23:59:59.999 of their
                // day.
                for (GlucoseReading<DateTime> it : model.realtimeGlucose) {
                    DateTime timestamp = it.getTimestampUTC();
                    if (timestamp.isBefore(start)) {
                        start = timestamp.withTimeAtStartOfDay();
                    } else if (timestamp.isAfter(end)) {
                        end = timestamp.withTime(23, 59, 59, 999);
                    }
                }
                Days daysBetween = Days.daysBetween(start, end);
                // Both ends count, so a single-day range gives 0+1 days, which is 24 hours × 3.875
                // = 93 expected entries.
                long expectedEntries = Math.round(daysBetween.plus(1).toStandardHours().getHours() * 3.875);
                // share of expected entries in percent, capped at 100
                double totalFbgs = Math.min(100.0D, (double) model.historicGlucose.size() * 100.0D / (double) expectedEntries);

                double roundedScansPerDay = Math.round(scansPerDay);
                double roundedFbgs = Math.round(totalFbgs);
                ChartRequest loaderParams = this.model.loaderParams;
                StatsScreen screen = (StatsScreen) view;
                // 0 and 8 are View.VISIBLE and View.GONE, so the content and empty views swap
                // visibility.
                screen.contentView.setVisibility(0);
                screen.emptyView.setVisibility(8);
                screen.scanCountText.setText(String.format("%d", Integer.valueOf(totalScans)));
                screen.scansPerDayText.setText(String.format("%.0f", Double.valueOf(roundedScansPerDay)));
                screen.coverageText.setText(String.format("%.0f", Double.valueOf(roundedFbgs)));
                screen.showPeriod(loaderParams);
            } else {
                StatsScreen screen = (StatsScreen) view;
                screen.contentView.setVisibility(8);
                screen.emptyView.setVisibility(0);
                screen.showNoData();
            }
        }
    }
}
