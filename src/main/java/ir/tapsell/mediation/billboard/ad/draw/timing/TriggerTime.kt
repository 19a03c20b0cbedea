package ir.tapsell.mediation.billboard.ad.draw.timing

import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.millis

/**
 * When something happens on a page: a time after the page is drawn, a point of the ad's video, or
 * a time after another element (by its tag) appears.
 */
abstract class TriggerTime {
    data class Exact(val time: Time) : TriggerTime()

    data class VideoRelative(val position: PlaybackPosition) : TriggerTime() {
        /**
         * A point of the video's playback: a time into it, a fraction of it, or a time after its
         * end.
         */
        abstract class PlaybackPosition {
            data class Start(val time: Time = millis(0)) : PlaybackPosition()
            data class Complete(val time: Time = millis(0)) : PlaybackPosition()
        }
    }

    data class ElementRelative(val elementTag: String, val time: Time = millis(0)) : TriggerTime()
}

object Quarter : TriggerTime.VideoRelative.PlaybackPosition()
object Half : TriggerTime.VideoRelative.PlaybackPosition()
object ThreeQuarter : TriggerTime.VideoRelative.PlaybackPosition()

/** What is run when its trigger time comes. */
typealias TimingAction = () -> Unit
