/*
 * Wraps an ARGB int as an inline Color that can only be made through fromInt or the named
 * constants, because the constructor is private; toString shows both the int and its hex form.
 */
package ir.tapsell.mediation.billboard.ad

import ir.tapsell.mediation.billboard.internal.ColorFormatter

@JvmInline
public value class Color private constructor(public val value: Int) {
    public val intValue: Int
        get() = value

    public companion object {
        public val Black: Color = Color(0xFF000000.toInt())
        public val White: Color = Color(0xFFFFFFFF.toInt())
        public val Transparent: Color = Color(0x00000000)

        public fun fromInt(value: Int): Color = Color(value)
    }

    override fun toString(): String {
        return "Color(value=$value, hex=${ColorFormatter.toHexString(value)})"
    }

    internal class Jsonized(val value: Color)
}
