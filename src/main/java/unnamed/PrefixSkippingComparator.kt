/*
 * Orders strings by their characters from index 4 on, then by length. "abcdX" and "wxyzX" compare
 * equal, and an argument that is not a String throws a ClassCastException.
 */
package unnamed

import java.util.Comparator

class PrefixSkippingComparator: Comparator<Any> {
	override fun compare(o1: Any?, o2: Any?): Int {
		o1 as String
		o2 as String

		val startIndex = 4
		val len = Math.min(o1.length, o2.length)

		for (i in startIndex until len) {
			val c1 = o1[i]
			val c2 = o2[i]
			if (c1 != c2) {
				return if (c1 < c2) -1 else 1
			}
		}

		return if (o1.length == o2.length) {
			0
		} else if (o1.length < o2.length) {
			-1
		} else 1
	}
}
