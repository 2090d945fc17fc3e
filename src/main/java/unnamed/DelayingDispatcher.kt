package unnamed

import unnamed.EventLoopBase.DelayedTask

internal abstract class DelayingDispatcher : EventLoop() {

  abstract val thread: Thread

  fun scheduleDelayed(interval: Long, delayedTask: DelayedTask) {
    if (AssertionFlags.ASSERTIONS_ENABLED) {
      // When assertions are on, Dispatcher must never schedule delayed work onto itself.
      if (this == Dispatcher) {
        throw AssertionError()
      }
    }
    Dispatcher.schedule(interval, delayedTask)
  }

}
