/*
 * STAND-IN for the sensor library's native math runtime checks, which test the device's native
 * floating-point math before sensor data is processed and are not available. The stand-in runs
 * the same kind of check on the Java math the stand-in processing uses and answers with its
 * result.
 */
package com.renrorix.flashglucose.sensorabstractionservice.mathruntimechecks;

import unnamed.RuntimeChecks;

/**
 * Checks that floating-point and integer arithmetic behave as IEEE 754 and the Java language
 * require before sensor data is processed.
 */
public class DefaultMathRuntimeChecks implements RuntimeChecks
{
    public DefaultMathRuntimeChecks()
    {
    }

    /**
     * Runs the checks.
     * @return true if every check passes
     */
    public boolean runChecks()
    {
        double two = 2.0;
        double zero = 0.0;

        return Math.sqrt(16.0) == 4.0
                && near(Math.sqrt(two) * Math.sqrt(two), 2.0)
                && near(Math.exp(Math.log(10.0)), 10.0)
                && near(Math.pow(Math.sin(1.0), 2) + Math.pow(Math.cos(1.0), 2), 1.0)
                && 0.1 + 0.2 != 0.3
                && Double.isInfinite(1.0 / zero)
                && Double.isNaN(zero / zero)
                && Math.rint(2.5) == 2.0
                && Math.floorMod(-1, 16) == 15
                && (int) 2.9 == 2
                && Integer.MAX_VALUE + 1 == Integer.MIN_VALUE;
    }

    private static boolean near(double value, double expected)
    {
        return Math.abs(value - expected) <= 1e-12 * Math.max(1.0, Math.abs(expected));
    }
}
