/*
 * Orders items by their Boolean in the map, putting false before true; a key missing from the map
 * makes the lookup throw.
 */
package unnamed

import java.util.Comparator

class BooleanMapComparator<T>(private val flags: Map<T, Boolean>): Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val b1 = flags[o1]!!
        val b2 = flags[o2]!!

        return if (b1 && !b2){
            1
        } else if (!b1 && b2){
            -1
        } else {
            0
        }
    }

}
