/*
 * Turns media3 player callbacks into updates of a shared VideoPlayer. It sets player.state, sends
 * each event to the matching list in player.listeners, and calls checkPositionTriggers after each
 * state change. When playback becomes READY it registers quarter, half and three-quarter position
 * triggers, which complete the player's matching signals. On ENDED it notifies completion
 * listeners before it releases the underlying player.
 */
package ir.tapsell.mediation.billboard.internal

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize

import ir.tapsell.mediation.billboard.internal.PlaybackState.ENDED
import ir.tapsell.mediation.billboard.internal.PlaybackState.READY
import ir.tapsell.mediation.billboard.internal.PlaybackState.READY_PAUSED
import ir.tapsell.mediation.billboard.internal.PlaybackState.READY_PLAYING
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.utils.common.millis

internal class PlayerEventListener(
    private val player: VideoPlayer
) : Player.Listener {
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // The new state comes only from playWhenReady; reason is ignored.
        val newState = if (playWhenReady) READY_PLAYING else READY_PAUSED
        player.state = newState
        player.listeners.stateChange.forEach {
            it(player.state)
        }
        player.checkPositionTriggers()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Maps the media3 integer to the PlaybackState whose ref matches it; an unknown value
        // throws TapsellException.
        val newState = PlaybackState.values().firstOrNull { it.ref == playbackState }
            ?: throw TapsellException("Invalid player playback state reference was received: $playbackState")
        if (newState == READY) {
            // Trigger positions are fractions of the duration, so for 20000 ms they fall at 5000,
            // 10000 and 15000 ms.
            val duration = player.exoPlayer.duration
            player.exoPlayer.addPositionTrigger(
                PositionTrigger(
                    position = millis(duration / 4),
                    callback = { player.quarterReached.complete() }
                )
            )
            player.exoPlayer.addPositionTrigger(
                PositionTrigger(
                    position = millis(duration / 2),
                    callback = { player.halfReached.complete() }
                )
            )
            player.exoPlayer.addPositionTrigger(
                PositionTrigger(
                    millis(duration * 3 / 4),
                    callback = { player.threeQuarterReached.complete() }
                )
            )
        }


        // Keeps the play/pause distinction set by onPlayWhenReadyChanged instead of collapsing it
        // to READY, and still checks triggers before returning.
        if (newState == READY && (player.state == READY_PLAYING || player.state == READY_PAUSED)) {
            //ignore ready event as we already have a playing or paused state
            player.checkPositionTriggers()
            return
        }

        player.state = newState
        player.listeners.stateChange.forEach {
            it(player.state)
        }
        // Completion listeners run before the player is released.
        if (player.state == ENDED) {
            player.listeners.completion.forEach {
                it()
            }
            player.exoPlayer.release()
        }
        player.checkPositionTriggers()
    }

    override fun onPlayerError(error: PlaybackException) {
        player.listeners.exception.forEach {
            // Each listener gets the media3 error wrapped in the billboard
            // Player.PlaybackException.
            it(ir.tapsell.mediation.billboard.utils.media.Player.PlaybackException(error))
        }
    }

    override fun onRenderedFirstFrame() {
        player.listeners.firstFrameRender.forEach { it() }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        player.listeners.sizeChange.forEach {
            it(videoSize)
        }
    }


}
