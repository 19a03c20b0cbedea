/*
 * Models what an element click does. External carries a url, Internal carries a fixed action, and
 * each subclass passes its own Kind so callers can branch on it.
 */
package ir.tapsell.mediation.billboard.ad.element

import com.squareup.moshi.JsonClass

abstract class OnClick(
    val kind: Kind
) {
    @JsonClass(generateAdapter = true)
    data class External(
        val url: String
    ) : OnClick(Kind.EXTERNAL)

    @JsonClass(generateAdapter = true)
    data class Internal(
        val action: Action
    ) : OnClick(Kind.INTERNAL) {
        enum class Action {
            DISMISS,
            MUTE,
            NO_ACTION
        }
    }

    enum class Kind {
        INTERNAL, EXTERNAL
    }
}
