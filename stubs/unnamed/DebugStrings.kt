// Stand-in for an internal of the coroutines library (its debug-string helpers classSimpleName and hexAddress are internal to that library; no served library holds them under these names): only the two extensions that HandledCause and RunnableTask use. Kotlin, since callers use them as extension functions.
package unnamed

/** The simple name of this object's class, as the debug strings print it before "@" or "[". */
internal fun Any.identityHash(): String = this::class.java.simpleName

/** This object's identity hash code in hexadecimal, as the debug strings print it after "@". */
internal fun Any.hexIdentity(): String = Integer.toHexString(System.identityHashCode(this))
