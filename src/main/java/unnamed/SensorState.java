package unnamed;

/**
 * The state of the app's current sensor at a moment. WARMING_UP and ACTIVE are the running
 * states; BaseSensorActivity's agreement check takes ordinals 2 and 3 as NONE and ENDED.
 */
public enum SensorState
{
    /** Started, warm-up period not over. */
    WARMING_UP,
    /** Started and warmed up, within its wear duration. */
    ACTIVE,
    /** No sensor. */
    NONE,
    /** Ended early or past its wear duration. */
    ENDED;

    /**
     * The state of sensor now, by clock.
     */
    public static SensorState of(SensorSession sensor, TimeSource clock)
    {
        if (sensor == null)
        {
            return NONE;
        }

        long now = clock.now().getMillis();

        if (sensor.endedEarly || now >= sensor.getWearEndDate().getTime())
        {
            return ENDED;
        }

        if (now < sensor.getWarmupEndDate().getTime())
        {
            return WARMING_UP;
        }

        return ACTIVE;
    }

    /** Same as of. */
    public static SensorState from(SensorSession sensor, TimeSource clock)
    {
        return of(sensor, clock);
    }

    /** Same as of. */
    public static SensorState stateOf(SensorSession sensor, TimeSource clock)
    {
        return of(sensor, clock);
    }

    /** Milliseconds left of the warm-up, 0 once it is over or the sensor has ended early. */
    public static long getWarmupRemaining(SensorSession sensor, TimeSource clock)
    {
        return sensor.endedEarly ? 0L : Math.max(0L, sensor.getWarmupEndDate().getTime() - clock.now().getMillis());
    }

    /** Milliseconds left of the wear duration, 0 once it is over or the sensor has ended early. */
    public static long getRemainingLife(SensorSession sensor, TimeSource clock)
    {
        return sensor.endedEarly ? 0L : Math.max(0L, sensor.getWearEndDate().getTime() - clock.now().getMillis());
    }

    /** Length of the sensor's warm-up period, milliseconds (the life bar's first-day check). */
    public static long getStartMillis(SensorSession sensor)
    {
        return java.util.concurrent.TimeUnit.MINUTES.toMillis(sensor.warmupPeriodInMinutes);
    }

    /** Length of the sensor's wear duration, milliseconds (the life bar's size in days). */
    public static long getEndMillis(SensorSession sensor)
    {
        return java.util.concurrent.TimeUnit.MINUTES.toMillis(sensor.wearDurationInMinutes);
    }
}
