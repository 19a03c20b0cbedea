/*
 * Compares comparables in natural order for state 0 and in reverse for any other state, using two
 * shared instances.
 */
package util.order

import java.util.Comparator

class OrderComparator(
    val state: Int
) : Comparator<Comparable<Any>> {

    companion object {

        val ASCENDING = OrderComparator(state = 0)

        val DESCENDING = OrderComparator(state = 1)

    }

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = when (state) {
        0 -> a.compareTo(other = b)
        else -> b.compareTo(other = a)
    }

    /**
     * Returns the opposite shared instance instead of wrapping this one.
     */
    override fun reversed(): Comparator<Comparable<Any>> = when (state) {
        0 -> DESCENDING
        else -> ASCENDING
    }

}
