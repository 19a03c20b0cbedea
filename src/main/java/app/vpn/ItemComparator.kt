/*
 * Orders list items in one of three ways chosen by sortKey, casting both arguments to the shape
 * that key expects; an element of another type makes compare throw.
 */
package app.vpn

import sorting.SortEntry

class ItemComparator(val sortKey: Int) :
    Comparator<Any> {

    override fun compare(a: Any, b: Any): Int {
        return when (sortKey) {
            0 -> {
                // Pairs whose second value is true come first.
                val bSelected = (b as Pair<*, *>).second as Boolean
                val aSelected = (a as Pair<*, *>).second as Boolean
                // The arguments are swapped, so true sorts before false.
                compareValues(bSelected, aSelected)
            }
            1 -> {
                // Case is ignored, and a missing or non-string name counts as empty, so it sorts
                // first.
                val nameA = ((a as Map<*, *>)["displayName"] as? String)?.lowercase() ?: ""
                val nameB = ((b as Map<*, *>)["displayName"] as? String)?.lowercase() ?: ""
                compareValues(nameA, nameB)
            }
            else -> {
                compareValues((a as SortEntry).value, (b as SortEntry).value)
            }
        }
    }
}
