/*
 * Passes an uncaught coroutine exception to each CoroutineExceptionHandler that ServiceLoader
 * found when the object was initialized. After those handlers, the exception goes to the current
 * thread's uncaught-exception handler.
 */
package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext

internal object ExceptionHandlers {
    private val handlers = ServiceLoader.load(CoroutineExceptionHandler::class.java, CoroutineExceptionHandler::class.java.classLoader).iterator().asSequence().toList()
    fun handleUncaught(context: CoroutineContext, exception: Throwable) {
        handlers.forEach {
            try {
                it.handleException(context, exception)
            } catch (t: Throwable) {
                // If a handler throws, Pba.c(exception, t) is given to the thread's handler, and
                // the loop moves on to the next handler.
                Thread.currentThread().let { thread -> thread.uncaughtExceptionHandler.uncaughtException(thread, Pba.c(exception, t)) }
            }
        }
        Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, exception) }
    }
}
