package ir.tapsell.mediation.clock

import O6.D_2
import O6.M_2
import O6.T_2
import O6.r_2
import O6.v_2
import O6.x_2

import P6.f_2

internal class ClockConfig_ClockConfigModelJsonAdapter(
    moshi: M_2,
) : r_2<ClockConfig.ClockConfigModel>() {

    /**
     * Index 0 in these options is ntpHosts, matching branch 0 below.
     */
    private val options = v_2.a("ntpHosts")

    private val nullableListOfStringAdapter = moshi.b<List<String>>(
        /* type = */ T_2.f(
        List::class.java,
        String::class.java
    ),
        /* annotations = */ P8.v_2.b,
        /* fieldName = */ "ntpHosts",
    )

    override fun fromJson(reader: x_2): ClockConfig.ClockConfigModel {
        var ntpHosts: List<String>? = null
        reader.b()
        while (reader.h()) {
            // A key not in options yields -1; its value is not stored.
            when (reader.z(options)) {
                -1 -> {
                    reader.B()
                    reader.C()
                }

                // An explicit JSON null fails here, before the object ends.
                0 -> ntpHosts = nullableListOfStringAdapter.fromJson(reader)
                    ?: throw f_2.l(
                        /* localName = */ "ntpHosts",
                        /* jsonName = */ "ntpHosts",
                        /* reader = */ reader,
                    )

            }
        }
        reader.e()

        // A missing key is reported here, with a different error from an explicit null.
        return ClockConfig.ClockConfigModel(
            ntpHosts = ntpHosts ?: throw f_2.f(
                /* localName = */ "ntpHosts",
                /* jsonName = */ "ntpHosts",
                /* reader = */ reader,
            ),
        )
    }

    override fun toJson(
        writer: D_2,
        value: ClockConfig.ClockConfigModel?,
    ) {
        // Null is refused; callers must wrap the adapter to write nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.i("ntpHosts")
        nullableListOfStringAdapter.toJson(writer, value.ntpHosts)
        writer.g()
    }

    /**
     * 50 is only the initial buffer size.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(")
        append("ClockConfig.ClockConfigModel")
        append(')')
    }
}
