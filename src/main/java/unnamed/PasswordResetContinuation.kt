package unnamed

import android.widget.Button
import com.freestylelibre2.app.ca.R

class PasswordResetContinuation(`$completion`: Continuation<Any?>?, outer: PasswordResetCoroutine?) : SuspendLambda(2, `$completion`), 
    Function2<CoroutineScope?, Continuation<Unit>, Any?> {
    var label = 0
    var `p$`: CoroutineScope? = null
    val `$outer`: PasswordResetCoroutine?
    
    init {
        `$outer` = outer
    }
    
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val continuation = PasswordResetContinuation(completion as Continuation<Any?>, `$outer`)
        continuation.`p$` = value as CoroutineScope?
        return continuation
    }

    override fun invokeSuspend(`$result`: Any?): Any? {
                // Dismisses the dialog through its cancel button, then shows the confirmation
                Logger.v("cancel listener called? " + `$outer`!!.`this$0`.`this$0`.`$dialog`.findViewById<Button>(ViewIds.ll_alertDialog_cancel).callOnClick() + "; succeeded")
                return AlertDialogHelper.showDialogByResId(
                        `$outer`.`this$0`.`this$0`.`$activity`, messageResId = R.string.passwordResetSent, callback = PasswordResetCallback(this)
                ).show()
    }
    
    override fun invoke(p1: CoroutineScope?, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as PasswordResetContinuation).invokeSuspend(Unit)
    }
}
