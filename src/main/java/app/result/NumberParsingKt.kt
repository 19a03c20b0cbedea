package app.result

/**
 * Parses the string as an unsigned Int number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
fun String.toUIntOrNull(): UInt? {
    checkRadix(10)
    val length = this.length
    if (length == 0) return null
    val start: Int
    val firstChar = this[0]
    // A leading char below '0' is a sign. Only '+' is accepted, and never alone, so "-1" and "+"
    // give null.
    if (firstChar < '0') {
        start = 1
        if (length == 1 || firstChar != '+') return null
    } else {
        start = 0
    }
    // UInt.MAX_VALUE / 36
    val limitForMaxRadix = 119304647u
    var limitBeforeMul = limitForMaxRadix
    var result = 0u
    for (i in start until length) {
        // Character.digit also accepts non-ASCII Unicode decimal digits.
        val digit = Character.digit(this[i].code, 10)
        if (digit < 0) return null
        // Below the cheap bound, multiplying by ten cannot overflow. Past it, the bound switches
        // once to UInt.MAX_VALUE / 10 = 429496729, and exceeding that means the multiplication
        // would overflow.
        if (result > limitBeforeMul) {
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = UInt.MAX_VALUE / 10u
            if (result > limitBeforeMul) return null
        }
        result *= 10u
        val beforeAdding = result
        result += digit.toUInt()
        // Wrapped around: overflow
        if (result < beforeAdding) return null
    }
    return result
}

/**
 * Parses the string as an unsigned Long number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
fun String.toULongOrNull(): ULong? {
    checkRadix(10)
    val length = this.length
    if (length == 0) return null
    var start = 0
    val firstChar = this[0]
    if (firstChar < '0') {
        start = 1
        if (length == 1 || firstChar != '+') return null
    }
    val uradix = 10uL
    // ULong.MAX_VALUE / 36
    val limitForMaxRadix = 512409557603043100uL
    var limitBeforeMul = limitForMaxRadix
    var result = 0uL
    for (i in start until length) {
        val digit = Character.digit(this[i].code, 10)
        if (digit < 0) return null
        // Same two-stage bound as the UInt version, using ULong.MAX_VALUE / 10 as the exact bound.
        if (result > limitBeforeMul) {
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = ULong.MAX_VALUE / uradix
            if (result > limitBeforeMul) return null
        }
        result *= uradix
        val beforeAdding = result
        result += digit.toUInt().toULong()
        // Wrapped around: overflow
        if (result < beforeAdding) return null
    }
    return result
}

/** The radix check of the standard library, which keeps it internal: 2 to 36. */
private fun checkRadix(radix: Int): Int {
    if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
        throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}")
    }
    return radix
}
