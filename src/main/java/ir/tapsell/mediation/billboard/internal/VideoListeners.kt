/*
 * Holds mutable callback lists, one per player event. PlayerEventListener iterates the matching
 * list in order whenever its event occurs, so adding a callback to a list subscribes it to that
 * event.
 */
package ir.tapsell.mediation.billboard.internal

import androidx.media3.common.VideoSize

internal data class VideoListeners(
    val sizeChange: ArrayList<(VideoSize) -> Unit>,
    val firstFrameRender: ArrayList<() -> Unit>,
    val quarter: ArrayList<() -> Unit>,
    val half: ArrayList<() -> Unit>,
    val threeQuarter: ArrayList<() -> Unit>,
    val completion: ArrayList<() -> Unit>,
    val stateChange: ArrayList<(PlaybackState) -> Unit>,
    val progressChange: ArrayList<(ProgressUpdate) -> Unit>,
    val exception: ArrayList<(ir.tapsell.mediation.billboard.utils.media.Player.PlaybackException) -> Unit>
)
