package app.util2

// Shared range-based helpers for Array<Any?> operations

/** Check if a range of objects matches a list for exactly [n] elements. */
fun Array<Any?>.matchesRange(start: Int, n: Int, list: List<Any?>): Boolean {
    // A length mismatch returns false before any indexing, so the array only needs to hold start +
    // n entries when the sizes agree.
    if (n != list.size) return false
    for (i in 0 until n) {
        if (this[start + i] != list[i]) return false
    }
    return true
}

/** Build a string representation of a range, using "(this Collection)" for self-references. */
fun Array<Any?>.toStringRange(start: Int, n: Int, owner: Collection<*>): String {
    // Capacity guess is two brackets plus three characters per element, e.g. n = 4 gives 14.
    val buffer = StringBuilder(2 + 3 * n)
    buffer.append("[")
    for (i in 0 until n) {
        if (i > 0) buffer.append(", ")
        val o = this[start + i]
        // Identity, not equality, so a collection holding itself prints a marker instead of
        // recursing without end.
        if (o === owner) buffer.append("(this Collection)")
        else buffer.append(o)
    }
    buffer.append("]")
    return buffer.toString()
}

/** Clear a range of Array<Any?> entries to null. */
fun Array<Any?>.clearRange(from: Int, to: Int) {
    // The end index is exclusive, so from >= to clears nothing.
    for (i in from until to) {
        this[i] = null
    }
}
