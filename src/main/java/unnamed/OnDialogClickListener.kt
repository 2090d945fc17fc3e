/*
 * Serves as a two-argument dialog click callback that ignores the dialog and button and runs the
 * battery-optimization check for the held activity.
 */
package unnamed

import android.content.DialogInterface
import kotlin.jvm.internal.Lambda

class OnDialogClickListener(val activityHolder: LocationPermissions) :
    Lambda<Unit>(2), BinaryFunction<DialogInterface, Int, Unit> {
  override fun invoke(p1: DialogInterface, p2: Int) {
    BatteryOptimizationChecker.checkBatteryOptimization(activityHolder.activity)
  }
}
