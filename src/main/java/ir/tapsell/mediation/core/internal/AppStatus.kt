/*
 * Maps integer codes and exact upper-case names to the two app states, throwing
 * IllegalArgumentException for anything else; isDisabled is true only for IN_ACTIVE.
 */
package ir.tapsell.mediation.core.internal

enum class AppStatus {
    ACTIVE,
    IN_ACTIVE;

    val isDisabled: Boolean
        get() = this == IN_ACTIVE

    companion object {
        fun fromInt(value: Int): AppStatus {
            return when (value) {
                0 -> ACTIVE
                1 -> IN_ACTIVE
                else -> throw IllegalArgumentException("Unknown AppStatus value: $value")
            }
        }

        fun fromString(value: String): AppStatus {
            // Matching is case-sensitive, so "active" throws.
            return when (value) {
                "ACTIVE" -> ACTIVE
                "IN_ACTIVE" -> IN_ACTIVE
                else -> throw IllegalArgumentException("Unknown AppStatus value: $value")
            }
        }
    }
}
