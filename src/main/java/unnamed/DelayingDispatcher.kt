/*
 * Event loop base that hands its delayed tasks to DefaultExecutor rather than scheduling them
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.DefaultExecutor
import kotlinx.coroutines.EventLoop
import kotlinx.coroutines.EventLoopImplBase.DelayedTask

internal abstract class DelayingDispatcher : EventLoop() {

  abstract val thread: Thread

  fun scheduleDelayed(interval: Long, delayedTask: DelayedTask) {
    if (AssertionFlags.ENABLED) {
      // When AssertionFlags.ENABLED is set, DefaultExecutor itself may not call this.
      if (this == DefaultExecutor) {
        throw AssertionError()
      }
    }
    DefaultExecutor.schedule(interval, delayedTask)
  }

}
