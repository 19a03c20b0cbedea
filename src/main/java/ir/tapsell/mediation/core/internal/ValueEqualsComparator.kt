package ir.tapsell.mediation.core.internal

/**
 * Compares two values for equality.
 */
internal object ValueEqualsComparator : (Any?, Any?) -> Boolean {
    /**
     * Uses equals, so two nulls compare equal.
     */
    override fun invoke(p1: Any?, p2: Any?) = p1 == p2
}
