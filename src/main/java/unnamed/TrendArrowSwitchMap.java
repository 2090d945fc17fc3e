/*
 * Builds three ordinal-indexed lookup tables at class load, so code can branch on GlucoseLevel and
 * TrendArrow values by small case numbers. The GlucoseLevel table marks only LOW and HIGH. The
 * first TrendArrow table numbers the five directional arrows 1 to 5. The second numbers
 * NOT_DETERMINED 1 and the same arrows 2 to 6. Any constant left out maps to 0.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.TrendArrow;

public final class TrendArrowSwitchMap {
    public static final int[] $SwitchMap$unnamed$GlucoseLevel = new int[GlucoseLevel.values().length];
    public static final int[] $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow;
    public static final int[] $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow$;

    static {
        // Entries are placed by ordinal(), so reordering the enum constants does not change which
        // case number each constant gets.
        $SwitchMap$unnamed$GlucoseLevel[GlucoseLevel.LOW.ordinal()] = 1;
        $SwitchMap$unnamed$GlucoseLevel[GlucoseLevel.HIGH.ordinal()] = 2;
        $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow = new int[TrendArrow.values().length];
        $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow[TrendArrow.FALLING_QUICKLY.ordinal()] = 1;
        $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow[TrendArrow.FALLING.ordinal()] = 2;
        $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow[TrendArrow.STABLE.ordinal()] = 3;
        $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow[TrendArrow.RISING.ordinal()] = 4;
        $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow[TrendArrow.RISING_QUICKLY.ordinal()] = 5;
        // This table shifts each arrow up by one to make room for NOT_DETERMINED, so STABLE is 3
        // in the first table but 4 here.
        $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow$ = new int[TrendArrow.values().length];
        $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow$[TrendArrow.NOT_DETERMINED.ordinal()] = 1;
        $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow$[TrendArrow.FALLING_QUICKLY.ordinal()] = 2;
        $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow$[TrendArrow.FALLING.ordinal()] = 3;
        $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow$[TrendArrow.STABLE.ordinal()] = 4;
        $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow$[TrendArrow.RISING.ordinal()] = 5;
        $SwitchMap$com$renrorix$flashglucose$sensorabstractionservice$TrendArrow$[TrendArrow.RISING_QUICKLY.ordinal()] = 6;
    }
}
