// Stand-in for an internal of the Kotlin standard library (the folding step of its combined coroutine context's toString; no served library holds it under this name): only the invoke that iTa (CombinedContext.kt) passes to fold. Kotlin, since iTa passes the object itself as a function value.
package unnamed

import kotlin.coroutines.CoroutineContext

/** Joins the elements' strings with ", ": the first element starts the text, each later one is appended after a comma. */
internal object ContextFolder : (String, CoroutineContext.Element) -> String {
    override fun invoke(acc: String, element: CoroutineContext.Element): String =
        if (acc.isEmpty()) element.toString() else "$acc, $element"
}
