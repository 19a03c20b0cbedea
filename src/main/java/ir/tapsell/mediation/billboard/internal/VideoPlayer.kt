package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.common.LifecycleState
import ir.tapsell.mediation.core.utils.common.millis
import java.util.concurrent.ConcurrentHashMap

/** One thread ticks the progress of every playing video. */
private val progressTicks by lazy { ProgressScheduler() }

/**
 * A video element's player: media3's ExoPlayer, its state as the element sees it, the points of
 * the video it has passed, and the element's listeners, told as the playback goes.
 */
internal class VideoPlayer(context: Context, callbacks: PlayerListeners, playerListeners: List<Player.Listener>) {
    val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).setLooper(Looper.getMainLooper()).build()
    var state = PlaybackState.IDLE
    val quarterReached = LifecycleState()
    val halfReached = LifecycleState()
    val threeQuarterReached = LifecycleState()
    val listeners = VideoListeners(
        sizeChange = arrayListOf(),
        firstFrameRender = callbacks.renderListeners,
        quarter = arrayListOf(),
        half = arrayListOf(),
        threeQuarter = arrayListOf(),
        completion = callbacks.completeListeners,
        stateChange = arrayListOf(),
        progressChange = arrayListOf(),
        exception = arrayListOf(),
    )
    private val tickId = "player-${System.identityHashCode(this)}"
    private var started = false
    private var ended = false

    init {
        quarterReached.wait { listeners.quarter.forEach { it() } }
        halfReached.wait { listeners.half.forEach { it() } }
        threeQuarterReached.wait { listeners.threeQuarter.forEach { it() } }
        listeners.stateChange.add { state ->
            when (state) {
                PlaybackState.READY -> callbacks.readyListeners
                PlaybackState.BUFFERING -> callbacks.bufferingListeners
                PlaybackState.READY_PAUSED -> callbacks.pauseListeners
                PlaybackState.IDLE -> callbacks.stopListeners
                PlaybackState.ENDED -> emptyList<() -> Unit>().also { ended = true; progressTicks.scheduledTasks.remove(tickId) }
                PlaybackState.READY_PLAYING -> when {
                    ended -> callbacks.replayListeners.also {
                        ended = false
                        progressTicks.schedule(tickId, millis(250), exoPlayer, ProgressListeners(listeners.progressChange, emptyList()))
                    }
                    started -> callbacks.resumeListeners
                    else -> callbacks.playListeners.also {
                        started = true
                        progressTicks.schedule(tickId, millis(250), exoPlayer, ProgressListeners(listeners.progressChange, emptyList()))
                    }
                }
            }.forEach { it() }
        }
        exoPlayer.addListener(PlayerEventListener(this))
        playerListeners.forEach(exoPlayer::addListener)
        exoPlayer.addAnalyticsListener(object : AnalyticsListener {
            override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) {
                progressTicks.scheduledTasks.remove(tickId)
            }
        })
    }

    fun canExecute(command: PlayerCommand): Boolean = exoPlayer.isCommandAvailable(command.ref)

    /** Marks the points of the video that the playback has passed. */
    fun checkPositionTriggers() {
        val duration = exoPlayer.duration
        if (duration <= 0) return
        val position = exoPlayer.currentPosition
        if (position >= duration / 4) quarterReached.complete()
        if (position >= duration / 2) halfReached.complete()
        if (position >= duration * 3 / 4) threeQuarterReached.complete()
    }
}

/** The listeners a video element gives its player, by what they hear of. */
internal data class PlayerListeners(
    val readyListeners: ArrayList<() -> Unit>,
    val renderListeners: ArrayList<() -> Unit>,
    val playListeners: ArrayList<() -> Unit>,
    val pauseListeners: ArrayList<() -> Unit>,
    val resumeListeners: ArrayList<() -> Unit>,
    val stopListeners: ArrayList<() -> Unit>,
    val bufferingListeners: ArrayList<() -> Unit>,
    val replayListeners: ArrayList<() -> Unit>,
    val completeListeners: ArrayList<() -> Unit>,
)

/** A player's state: media3's playback states, with READY split into playing and paused. */
internal enum class PlaybackState(val ref: Int) {
    IDLE(Player.STATE_IDLE),
    BUFFERING(Player.STATE_BUFFERING),
    READY(Player.STATE_READY),
    ENDED(Player.STATE_ENDED),
    READY_PLAYING(-1),
    READY_PAUSED(-2),
}

internal enum class PlayerCommand(val ref: Int) {
    PREPARE(Player.COMMAND_PREPARE),
    PLAY_PAUSE(Player.COMMAND_PLAY_PAUSE),
}

internal data class ProgressListeners(
    val progressListeners: List<(ProgressUpdate) -> Unit>,
    val completionListeners: List<() -> Unit>,
)

internal data class PlayerEvents(val exoPlayer: ExoPlayer, val listeners: VideoListeners)

/** Runs the trigger's callback on the main thread when the playback reaches its position. */
internal fun ExoPlayer.addPositionTrigger(trigger: PositionTrigger) {
    createMessage { _, _ -> trigger.callback() }
        .setLooper(Looper.getMainLooper())
        .setPosition(trigger.position.toMillis())
        .send()
}

/** Each ad's video end: the ad's triggers wait for it. */
internal class MediaPlayerStateNotifier(adStateNotifier: AdStateNotifier) {
    private val completions = ConcurrentHashMap<String, LifecycleState>()

    init {
        adStateNotifier.onDestroy { completions.remove(it) }
    }

    fun complete(adId: String) = completionOf(adId).complete()

    fun onComplete(adId: String, action: () -> Unit) = completionOf(adId).wait(action)

    private fun completionOf(adId: String) = completions.getOrPut(adId) { LifecycleState() }
}

/** Tells the ad's triggers that its video ended. */
internal class CompleteListener(private val element: VideoElement) : () -> Unit {
    override fun invoke() = element.mediaNotifier.complete(element.adId)
}

internal class ReplayListener(private val element: VideoElement) : () -> Unit {
    override fun invoke() = Tlog.trace(LogTag.T_BILLBOARD, LogTag.T_PLAYER, "Video is played again.", "Tag" to element.tag)
}

/** Uncovers the video once its first frame is drawn. */
internal class ShutterListener(private val playerView: PlayerView) : () -> Unit {
    override fun invoke() = playerView.hideShutter()
}

/** Mutes the video, or lets it sound again. */
internal class MutationListener(private val element: VideoElement) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        (element.view as? PlayerView)?.player?.exoPlayer?.let { it.volume = if (it.volume > 0f) 0f else 1f }
    }
}
