/*
 * Reads charging and screen state and the battery fill level, both from the sticky battery-changed
 * broadcast, which registerReceiver with a null receiver returns without registering anything. The
 * charging check also asks PowerManager whether the device is interactive. The fill level is
 * cached in the two static fields, and the synchronized getBatteryLevel guards them.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

/**
 * Utilities for determining the battery state of the device.
 */
public final class BatteryUtil {

  public static final IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
  public static long cachedTimestamp = 0;
  public static float cachedLevel = Float.NaN;

  /**
   * Returns bit 1 when the device is plugged in and bit 2 when it is interactive, or -1.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
  public static int getChargingState(final Context context) {
    if (context == null || context.getApplicationContext() == null) {
      return -1;
    }
    Intent batteryIntent = context.getApplicationContext().registerReceiver(null, filter);
    int state = 0;

    // Are we charging / charged?
    int plugged = (batteryIntent == null ? 0 : batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)) & (BatteryManager.BATTERY_PLUGGED_AC | BatteryManager.BATTERY_PLUGGED_USB | BatteryManager.BATTERY_PLUGGED_WIRELESS);

    // Only AC, USB and wireless plugging survive the mask, so any other plug value leaves bit 1
    // clear; for example, USB with the screen interactive gives 1 | 2 = 3.
    if (plugged != 0) {
      state |= 1;
    }

    int deviceState = 0;
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    if (powerManager == null) {
          return -1;
    }

    deviceState = powerManager.isInteractive()?
            2
            : 0;

    return state | deviceState;
  }

  public synchronized static float getBatteryLevel(final Context context) {

    // cache hit
    if ((SystemClock.elapsedRealtime() - cachedTimestamp < 60000L) && !Float.isNaN(cachedLevel)) {
      return cachedLevel;
    }

    Intent intent = context.getApplicationContext().registerReceiver(null, filter);
    if (intent != null) {
      // Level divided by scale, e.g. 45 / 100 gives 0.45; a null intent keeps the previous value.
      cachedLevel = (float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
          / (float) intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    }

    // set time stamp and report value
    cachedTimestamp = SystemClock.elapsedRealtime();

    return cachedLevel;
  }
}
