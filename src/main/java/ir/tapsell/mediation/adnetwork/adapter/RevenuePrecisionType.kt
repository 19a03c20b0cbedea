package ir.tapsell.mediation.adnetwork.adapter

import ir.tapsell.mediation.core.internal.TapsellException

/**
 * fromInt matches on these ints, so each value must stay unique.
 */
enum class RevenuePrecisionType(val value: Int) {
    /**
     * Unknown value
     */
    UNKNOWN(0),

    /**
     * Estimated revenue. Actual value may vary.
     */
    ESTIMATED(1),

    /**
     * Publisher-provided revenue. E.g., the value is passed to an add network by the publisher
     * as an ECPM value.
     */
    PUBLISHER_PROVIDED(2),

    /**
     * Exact revenue
     */
    PRECISE(3);

    companion object {
        @Throws(TapsellException::class)
        fun fromInt(type: Int): RevenuePrecisionType {
            // Linear search over the constants. An int outside 0..3, such as 4, throws, while 0
            // returns UNKNOWN.
            return values().find { it.value == type }
                ?: throw TapsellException("Invalid value was received for revenue precision type integer: $type")
        }
    }

}
