package unnamed;

import org.joda.time.DateTime;

/**
 * The inputs of a report chart: the last day shown, how many days back, the glucose target range
 * (upper bound first),
 * the display unit and the store the readings come from.
 */
public class ChartInput {

    public final DateTime end;
    public final int dayCount;
    public final double upperTarget;
    public final double lowerTarget;
    public final GlucoseUnit uom;
    public final DataManager dataManager;

    public ChartInput(DateTime end, int dayCount, double upperTarget, double lowerTarget, GlucoseUnit uom,
                      DataManager dataManager) {
        this.end = end;
        this.dayCount = dayCount;
        this.lowerTarget = lowerTarget;
        this.upperTarget = upperTarget;
        this.uom = uom;
        this.dataManager = dataManager;
    }

    public DateTime getEnd() {
        return end;
    }

    public int getDayCount() {
        return dayCount;
    }

    public double getLowerTarget() {
        return lowerTarget;
    }

    public double getUpperTarget() {
        return upperTarget;
    }

    public GlucoseUnit getUom() {
        return uom;
    }

    public DataManager getDataManager() {
        return dataManager;
    }
}
