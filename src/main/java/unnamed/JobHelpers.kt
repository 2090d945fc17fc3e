package unnamed

import android.app.Activity
import android.app.AlertDialog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.*

object JobHelpers {

    // Именованная область корутин
    @JvmStatic fun createNamedJob(name: String) = CoroutineScope(Dispatchers.Default) + CoroutineName(name)

    // Named scope, as Java callers spell it
    @JvmStatic fun createScope(name: String) = createNamedJob(name)

    // Пул корутин для UI
    @JvmStatic fun createNamedJobUi(name: String) = MainScope() + CoroutineName(name)

    // Корутина UI
    object JobUiLauncher {
        // Each call builds a new MainScope that nothing keeps, so only the returned Job can cancel
        // this UI task.
        fun launchJobUi(func: () -> Unit) = createNamedJobUi("createJobUI")
            .launch(Dispatchers.Main) { func() }
    }

    // Отмена области корутин
    @JvmStatic fun cancelScope(scope: CoroutineScope, message: String) =
        scope.cancel(CancellationException(message))

    object DialogTasks {

        // Jobs are cancelled and joined one at a time, in list order, inside a new coroutine, so
        // this returns before any of them has finished.
        fun cancelDialogTasks(scope: CoroutineScope, jobs: List<Job>) {
            scope.launch {
                jobs.forEach { job ->
                    job.cancelAndJoin()
                }
            }
        }

        fun <T> launchCancellableDialogTask(
            scope: CoroutineScope,
            context: Activity?,
            name: String,
            dialog: AlertDialog?,
            action: () -> T,
            onSuccess: (T) -> Unit,
            onError: ((Throwable) -> Unit)?
        ) {
            scope.launch {
                // This cancel() targets only the coroutine launched here, not the scope passed in.
                // A plain action() call is not interrupted by it.
                dialog?.setOnCancelListener { cancel() }

                // Помимо CancellationException нужно ловить и другие исключения
                try {
                    val result = action()
                    onSuccess(result)
                } catch (e: Throwable) {
                    // Catching Throwable also routes cancellations to onError. When onError is
                    // null, a failure other than a cancellation is logged.
                    if (onError != null) onError(e)
                    else if (e !is CancellationException) Logger.e(e, "Dialog task %s failed", name)
                }
            }
        }
    }
}
