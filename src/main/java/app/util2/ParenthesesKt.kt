package app.util2

/**
 * True when [current] equals [other], or when [current] is a single balanced
 * parenthesized group whose trimmed contents equal [other].
 */
public fun matchesWrapped(current: String, other: String?): Boolean {
    if (current == other) return true
    if (current.isEmpty()) return false
    var depth = 0
    current.forEachIndexed { i, c ->
        require(i != 0 || c == '(') { return false }
        if (c == '(') depth += 1
        else if (c == ')' && --depth == 0 && i != current.lastIndex) return false
    }
    if (depth != 0) return false
    return current.substring(1, current.lastIndex).trim() == other
}
