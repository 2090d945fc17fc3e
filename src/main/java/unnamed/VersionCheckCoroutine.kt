/*
 * Implements a suspend lambda by hand. It looks up the latest agreement version, stores it on
 * latestAgreement and logs the old and new versions. create builds a fresh instance with the same
 * controllers and keeps the scope. invoke runs that instance at once. invokeSuspend finishes in
 * one step without suspending and returns Unit.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class VersionCheckCoroutine(private val agreement: HipaaAgreementController, completion: Continuation<Any?>, private val continuation: Continuation<Any?>, private val latestAgreement: HipaaAgreementController) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    private var input: CoroutineScope? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val coroutine = VersionCheckCoroutine(agreement, completion as Continuation<Any?>, continuation, latestAgreement)
        coroutine.input = value as CoroutineScope
        @Suppress("UNCHECKED_CAST")
        return coroutine as Continuation<Unit>
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(scope, completion) as VersionCheckCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        // The log reads agreement's version before latestAgreement is written; if both are the
        // same controller, it shows the previous value.
        latestVersion().also { DebugLog.log(StringBuilder().apply { append("Agreement Version: ").append(agreement.agreementVersion).append("; Latest Version: ").append(it) }.toString())
        latestAgreement.agreementVersion = it }
        return Unit
    }

    private fun latestVersion(): Int {
         // Falls back to 1 when labelingService is null or the lookup gives null. A
         // currentAgreement that is neither null nor a LicenseAgreement makes the cast throw
         // ClassCastException.
         return agreement.labelingService?.getLatestAgreementVersion(agreement.appLocale, (agreement.currentAgreement as LicenseAgreement?)?.identifier)?.value ?: 1

    }
}
