/*
 * A coroutine context element type, looked up in a context through the single shared Key2 instance
 * exposed as Key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface CoroutineKeyProvider : CoroutineContext.Element {
    class Key2 : CoroutineContext.Key<CoroutineKeyProvider> {
        companion object {
            @JvmField
            val INSTANCE = Key2()
        }
    }

    companion object {
        @JvmField
        val Key = Key2.INSTANCE
    }
}
