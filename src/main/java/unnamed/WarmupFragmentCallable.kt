/*
 * Builds a SensorWarmupFragment whose arguments hold the warm-up end time in epoch milliseconds
 * under the key sensorWarmupEndTime.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.Date
import java.util.concurrent.Callable

class WarmupFragmentCallable<V>(val endTime: Date) : Callable<Fragment> {
    override fun call(): Fragment = SensorWarmupFragment().apply {
        arguments = Bundle().apply {
            putLong("sensorWarmupEndTime", endTime.time)
        }
    }
}
