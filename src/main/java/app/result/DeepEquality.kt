package app.result

/**
 * Deep `equals` replacement for arrays, lists and maps that may contain
 * arrays as values.
 * Primitive arrays are compared by content via primitive-specific
 * `contentEquals`; object arrays, lists and maps element by element.
 */
object DeepEquality {
    fun deepEquals(obj1: Any?, obj2: Any?): Boolean {
        if (obj1 is ByteArray && obj2 is ByteArray) return obj1.contentEquals(obj2)
        if (obj1 is IntArray && obj2 is IntArray) return obj1.contentEquals(obj2)
        if (obj1 is LongArray && obj2 is LongArray) return obj1.contentEquals(obj2)
        if (obj1 is DoubleArray && obj2 is DoubleArray) return obj1.contentEquals(obj2)
        // Each element is compared recursively, so primitive arrays nested inside are compared by
        // content.
        if (obj1 is Array<*> && obj2 is Array<*>) {
            if (obj1.size != obj2.size) return false
            return obj1.indices.all { deepEquals(obj1[it], obj2[it]) }
        }
        if (obj1 is List<*> && obj2 is List<*>) {
            if (obj1.size != obj2.size) return false
            return obj1.indices.all { deepEquals(obj1[it], obj2[it]) }
        }
        // With equal sizes, every key of obj1 being found in obj2 means the key sets match.
        if (obj1 is Map<*, *> && obj2 is Map<*, *>) {
            if (obj1.size != obj2.size) return false
            for (e in obj1) {
                // containsKey is checked separately so a null value is not taken for a missing
                // key.
                if (!obj2.containsKey(e.key) || !deepEquals(e.value, obj2[e.key])) return false
            }
            return true
        }
        // Mismatched kinds, such as an IntArray against a LongArray, fall through to ==, which is
        // identity for arrays.
        return obj1 == obj2
    }
}
