/*
 * Wraps a compiled java.util.regex Pattern; matches2 needs the whole input to match, and toString
 * gives the source pattern text.
 */
package unnamed

import java.io.Serializable
import java.util.regex.Pattern

class RegexPattern(

    pattern : String

) : Serializable {

    val nativePattern: Pattern =
        Pattern.compile(pattern)

    fun matches2(input: CharSequence): Boolean {
        return nativePattern.matcher(input).matches()
    }

    override fun toString(): String {
        return nativePattern.toString()
    }

}
