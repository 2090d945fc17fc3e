/*
 * Mutable record of a sensor's family, activation time, periods, error and pairing flags and reset
 * time. Its toString renders the periods in human units.
 */
package unnamed;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SensorStatus {

    public SensorFamily family;
    public Date activationTime;
    /**
     * toString treats this as milliseconds and shows whole days.
     */
    public long endOfLifePeriod;
    /**
     * Milliseconds, as toString converts it to whole minutes; note that the constructor takes it
     * before endOfLifePeriod.
     */
    public long warmUpPeriod;
    public boolean errorTerminated;
    /**
     * The constructor does not set this, so it stays false until assigned.
     */
    public boolean sensorInWrongState;
    public boolean pairedForBluetooth;
    public long resetTime;
    /**
     * Set when the sensor joined late (was started elsewhere); not set by the constructor.
     */
    public boolean lateJoin;

    public SensorStatus(SensorFamily sensorFamily,
                        Date activationTime,
                        long warmUpPeriod,
                        long endOfLifePeriod,
                        boolean errorTerminated,
                        boolean isPairedForBluetooth,
                        long resetTime
    ) {
        this.family = sensorFamily;
        this.activationTime = activationTime;
        this.warmUpPeriod = warmUpPeriod;
        this.endOfLifePeriod = endOfLifePeriod;
        this.errorTerminated = errorTerminated;
        this.resetTime = resetTime;
        this.pairedForBluetooth = isPairedForBluetooth;
    }

    public boolean isPairedWithSystem() {
        // Both conditions are required; a paired sensor of any other family returns false.
        return (this.pairedForBluetooth && this.family.equals(SensorFamily.systemE));
    }

    @Override
    public String toString() {
        return "family= " + family + "\n" + "activationTime= " + activationTime + "\n" +
                "warmUpPeriod= " + TimeUnit.MILLISECONDS.toMinutes(warmUpPeriod) + " minutes\n" +
                "endOfLifePeriod= " + TimeUnit.MILLISECONDS.toDays(endOfLifePeriod) + " days\n" +
                "errorTerminated= " + errorTerminated + "\n" +
                "isPairedForBluetooth= " + pairedForBluetooth + "\n" +
                "sensorInWrongState= " + sensorInWrongState;
    }

    public enum SensorFamily {
        unknown, systemA, systemE;
    }
}
