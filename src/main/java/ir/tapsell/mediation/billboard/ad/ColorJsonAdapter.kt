package ir.tapsell.mediation.billboard.ad

import E4.i_2
import O6.D_2
import O6.r_2
import O6.w_2
import O6.x_2
import ir.tapsell.mediation.billboard.internal.ColorFormatter

internal class ColorJsonAdapter : r_2<Color.Jsonized>() {
    override fun fromJson(reader: x_2): Color.Jsonized? {
        // A non-string token yields null. A string that fails to read, parse or convert is
        // rethrown wrapped in i_2.
        return if (reader.v() != w_2.STRING) {
            null
        } else {
            runCatching { reader.u() }
                .mapCatching { ColorFormatter.parse(it) }
                .mapCatching { Color.Jsonized(Color.fromInt(it)) }
                .getOrElse { throw i_2(it, 5) }
        }
    }

    override fun toJson(writer: D_2, value: Color.Jsonized?) {
        check(value != null)
        writer.w(ColorFormatter.format(value.color))
    }
}
