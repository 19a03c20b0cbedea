package app.util2

/**
 * Append [value] as a quoted JSON string: `"` and `\` are escaped, the
 * control-character mnemonics (`\b \f \n \r \t`) are used, every other
 * character below U+0020 and U+2028/U+2029 become `\uXXXX`, and unpaired
 * UTF-16 surrogates become U+FFFD.
 */
public fun StringBuilder.appendJsonString(value: String) {
    append('"')
    var i = 0
    while (i < value.length) {
        val c = value[i]
        when {
            c == '"' -> append("\\\"")
            c == '\\' -> append("\\\\")
            c == '\n' -> append("\\n")
            c == '\r' -> append("\\r")
            c == '\t' -> append("\\t")
            c == '\b' -> append("\\b")
            c == '\u000C' -> append("\\f")
            c < ' ' || c == '\u2028' || c == '\u2029' -> {
                append("\\u")
                val hex = "0123456789abcdef"
                // Four hex digits, most significant nibble first.
                for (shift in intArrayOf(12, 8, 4, 0)) {
                    append(hex[(c.code shr shift) and 0xF])
                }
            }

            // A valid surrogate pair is copied whole, and the extra i++ skips its low half.
            c.isHighSurrogate() && i + 1 < value.length && value[i + 1].isLowSurrogate() -> {
                append(c)
                append(value[i + 1])
                i++
            }

            // Reached only by an unpaired high or low surrogate.
            c.isSurrogate() -> append('\uFFFD')
            else -> append(c)
        }
        i++
    }
    append('"')
}

public fun StringBuilder.appendJsonField(key: String, value: String, first: Boolean) {
    // Callers pass first = true for the first field so no leading comma is written.
    if (!first) append(',')
    appendJsonString(key)
    append(':')
    appendJsonString(value)
}

/**
 * Returns [text] unchanged if its UTF-8 size fits [maxBytes]; otherwise cuts it
 * at a code point boundary and appends a truncation marker so the result fits.
 */
public fun truncateUtf8(maxBytes: Int, text: String): String {
    fun Int.utf8Len(): Int = when {
        this < 0x80 -> 1
        this < 0x800 -> 2
        this < 0x10000 -> 3
        else -> 4
    }

    var bytes = 0
    var i = 0
    while (i < text.length) {
        val cp = text.codePointAt(i)
        bytes += cp.utf8Len()
        i += Character.charCount(cp)
    }
    if (bytes <= maxBytes) return text

    val marker = "…[truncated]"
    var markerBytes = 0
    i = 0
    while (i < marker.length) {
        val cp = marker.codePointAt(i)
        markerBytes += cp.utf8Len()
        i += Character.charCount(cp)
    }
    // The marker is 14 bytes (3 for the ellipsis, 11 ASCII), so maxBytes 20 leaves 6 for text.
    val budget = maxBytes - markerBytes
    // When even the marker does not fit, the result is empty.
    if (budget <= 0) return ""

    val out = StringBuilder()
    var used = 0
    i = 0
    while (i < text.length) {
        val cp = text.codePointAt(i)
        val cpBytes = cp.utf8Len()
        // Stopping before an overrunning code point never splits a multi-byte character or a
        // surrogate pair.
        if (used + cpBytes > budget) break
        out.appendCodePoint(cp)
        used += cpBytes
        i += Character.charCount(cp)
    }
    return out.append(marker).toString()
}
