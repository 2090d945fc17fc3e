@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import android.widget.Toast
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class ExportFailureContinuation : SuspendLambda, 
    Function2<CoroutineScope?, Continuation<Unit>, Any?> {
    var label = 0
    var `p$`: CoroutineScope? = null
    val `$message`: String?
    val outer: FileCopyDbShareCoroutine?
    val `$scope`: CoroutineScope?
    
    constructor(`$message`: String?, `$completion`: Continuation<Any?>?, outer: FileCopyDbShareCoroutine?, `$scope`: CoroutineScope?) : super(2, `$completion`) {
        this.`$message` = `$message`
        this.outer = outer
        this.`$scope` = `$scope`
    }
    
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val continuation = ExportFailureContinuation(`$message`, completion as Continuation<Any?>, outer, `$scope`)
        continuation.`p$` = value as CoroutineScope?
        return continuation
    }
    
    override fun invokeSuspend(`$result`: kotlin.Result<Any?>): Any? {
        val `$this$launch` = `p$`
        Toast.makeText(
            outer!!.appContext,
            "Failed to export: " + `$message`,
            Toast.LENGTH_LONG
        ).show()
        return Unit
    }
    
    override fun invoke(p1: CoroutineScope?, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as ExportFailureContinuation).invokeSuspend(kotlin.Result.success(Unit))
    }
}
