package ir.tapsell.mediation.billboard.utils.media

import ir.tapsell.mediation.core.internal.TapsellException

/** The failures of the network's video player. */
internal class Player {
    class PlaybackException(cause: androidx.media3.common.PlaybackException) :
        TapsellException("Video playback failed: ${cause.errorCodeName}", cause)
}
