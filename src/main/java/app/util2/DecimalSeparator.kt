package app.util2

/**
 * Whether [separator], the only kind of separator in a price such as "4.99" or "1,299", is its
 * decimal separator: it is not when it occurs more than once or is followed by exactly three
 * digits, which makes it a thousands separator. Returns [separator], or null for a thousands one.
 */
fun guessDecimalSeparator(price: String, separator: Char): Char? {
    val last = price.lastIndexOf(separator)
    return if (price.indexOf(separator) == last && price.length - last - 1 != 3) separator else null
}
