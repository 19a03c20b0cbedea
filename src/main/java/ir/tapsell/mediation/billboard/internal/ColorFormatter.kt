/*
 * Converts between ARGB color ints and "#RRGGBB" or "#AARRGGBB" strings.
 */
package ir.tapsell.mediation.billboard.internal

internal object ColorFormatter {
    fun toHexString(color: Int): String {
        // An alpha byte of exactly 0xFF gives six digits, so 0xFF112233 becomes #112233. Any other
        // alpha keeps all eight digits.
        val hasAlpha = (color shr 24) and 0xFF != 0xFF
        return if (!hasAlpha) {
            "#" + String.format("%06x", color and 0xFFFFFF)
        } else {
            "#" + String.format("%08x", color)
        }
    }

    fun parseColor(colorString: String): Int {
        if (!colorString.startsWith("#")) error("Invalid color format: ${colorString.ifEmpty { "''" }}")
        if (colorString.length != 7 && colorString.length != 9) error(
            "Invalid color length: $colorString (${colorString.length})"
        )

        return colorString.substring(1).toLong(16).let {
            // Six-digit input gets full alpha, so #112233 parses to 0xFF112233. The Long is then
            // truncated to an Int.
            if (colorString.length == 7) it.or(0xFF000000) else it
        }.toInt()
    }
}
