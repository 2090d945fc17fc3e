/*
 * Maps an IntRange to that slice of a captured CharSequence, as a one-argument function.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class MatchResultMapper(`$receiver`: CharSequence?) : Lambda<String>(1), Function1<IntRange, String> {
    val `$receiver`: CharSequence?

    init {
        this.`$receiver` = `$receiver`
    }

    override operator fun invoke(range: IntRange): String {
        // The range end is inclusive, so 0..2 on "hello" gives "hel"; a null receiver throws here.
        return `$receiver`!!.substring(range)
    }
}
