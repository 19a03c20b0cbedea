/*
 * Shows a video ad element. Construction registers it for clicks and mutations, and createView
 * builds a PlayerView backed by a VideoPlayer wired to progress, completion, replay and
 * first-frame listeners. appear sets the media item, prepares and plays when the player's commands
 * allow it. Pause and resume toggle playWhenReady only from the matching playback state, disappear
 * stops the player and destroy releases it. Every playback method reaches the player through the
 * current view, so createView must run before any of them has an effect.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.animation.AnimationHelper
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.AppearCallback
import ir.tapsell.mediation.billboard.ad.element.Element
import ir.tapsell.mediation.billboard.ad.element.Element.ElementType
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.internal.uiExecutor

internal class VideoElement(
    tag: String,
    adId: String,
    position: Position,
    appearTime: TriggerTime,
    visibility: Visibility,
    time: TriggerTime?,
    mandatory: Boolean,
    onClick: OnClick,
    appearAnimations: List<Animation>,
    size: MediaSize,
    private val url: String,
    private val placeholder: Placeholder?,
    private val shutterBackgroundColor: Int,
    private val keepShutterOnVideoRender: Boolean,
    private val keepContentOnPlayerReset: Boolean
) : Element(
    type = ElementType.Video,
    tag = tag,
    adId = adId,
    onClick = onClick,
    size = size,
    position= position,
    visibility = visibility,
    appearTime=appearTime,
    hideTime =time,
    mandatory =mandatory,
    animation = appearAnimations
) {

    /**
     * Kept with its MediaSize type so applyConstraints can read the per-orientation resize modes;
     * size exposes the same object as a plain Size.
     */
    private val mediaSize: MediaSize = size

    override val size: Size
        get() = mediaSize

    lateinit var mediaNotifier: MediaPlayerStateNotifier

    lateinit var mutationNotifier: AdRelayRegistry

    lateinit var videoPlaybackNotifier: ElementRegistry

    private val playerLifecycle = ir.tapsell.mediation.core.utils.common.LifecycleState()


    init {
        // Must fill the lateinit fields read below, because reading one that is still unset throws
        // UninitializedPropertyAccessException.
        component.inject(this)
        val notifier = videoPlaybackNotifier
        // Registration runs on the UI executor and uses the registry that was read into a local
        // before the block is posted.
        uiExecutor {
            ClickListenerRegistry.register(notifier.elements, this.adId, this)
        }
        // Mutations addressed to this ad id reach this element through its MutationListener.
        mutationNotifier.subscribe(adId, MutationListener(this))
    }
    override fun createView(context: Context): View {
        val player = PlayerView(context)

        // Only the complete and replay lists get entries here; the other lists go to the player
        // empty, along with the raw Player.Listener list.
        val playerListeners = ArrayList<Player.Listener>()
        val playListeners = ArrayList<() -> Unit>()
        val pauseListeners = ArrayList<() -> Unit>()
        val resumeListeners = ArrayList<() -> Unit>()
        val readyListeners = ArrayList<() -> Unit>()
        val renderListeners = ArrayList<() -> Unit>()
        val bufferingListeners = ArrayList<() -> Unit>()
        val stopListeners = ArrayList<() -> Unit>()
        val completeListeners = ArrayList<() -> Unit>()
        val replayListeners = ArrayList<() -> Unit>()
        completeListeners.add(CompleteListener(this))
        replayListeners.add(ReplayListener(this))

        val videoPlayer =
            VideoPlayer(
                context,
                PlayerListeners(
                    readyListeners,
                    renderListeners,
                    playListeners,
                    pauseListeners,
                    resumeListeners,
                    stopListeners,
                    bufferingListeners,
                    replayListeners,
                    completeListeners
                ),
                playerListeners
            )
        // The playback's progress reaches the ad's progress bars, countdown buttons and triggers.
        videoPlayer.listeners.progressChange.add { adStateNotifier.triggerProgressUpdate(adId, it) }

        // Copies the element's shutter and reset settings onto the view, and applies the
        // placeholder only when one was given.
        player.apply {
            this.player = videoPlayer
            keepContentOnPlayerReset = this@VideoElement.keepContentOnPlayerReset
            setKeepShutterOnVideoRender(this@VideoElement.keepShutterOnVideoRender)
            setShutterBackgroundColor(this@VideoElement.shutterBackgroundColor)
            if (placeholder != null) {
                ImageViewUtils.setPlaceholder(this, placeholder)
            }
            // The ShutterListener runs when this player renders its first frame.
            this.player?.let {
                it.listeners.firstFrameRender.add(ShutterListener(this))
            }
        }
        playerLifecycle.complete()
        return player
    }

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {
        (view as? PlayerView)?.let {
            // Landscape picks the landscape resize mode, and any other orientation, including
            // undefined, falls back to the portrait one. Nothing happens if the view is absent or
            // is not a PlayerView.
            it.resizeMode =
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mediaSize.landscape.resizeMode
                } else {
                    mediaSize.portrait.resizeMode
                }
        }
    }

    /**
     * Returns null when no view exists yet, when the view is not a PlayerView, or when it has no
     * player.
     */
    private fun findPlayer(): VideoPlayer? {
        return (view as? PlayerView)?.player
    }

    override fun appear(context: Context, onAppeared: AppearCallback) {
        val player: VideoPlayer? = findPlayer()
        // A missing player is reported as a show failure, and onAppeared is not called.
        if (player == null) {
            handleShowFailure(TapsellException("Player not created on appear call."))
        } else {
            if (!player.canExecute(PlayerCommand.PREPARE)) {
                Tlog.error(
                    LogTag.T_BILLBOARD,
                    LogTag.T_PLAYER,
                    "Play method was called with an invalid state; " +
                            "command ${PlayerCommand.PREPARE} not available.",
                    "State" to player.state.name
                )
            } else {
                // The media item must be set and prepared before play, and PLAY_PAUSE is checked
                // only after prepare has run.
                player.exoPlayer.setMediaItem(MediaItem.fromUri(url))
                player.exoPlayer.prepare()
                if (!player.canExecute(PlayerCommand.PLAY_PAUSE)) {
                    Tlog.error(
                        LogTag.T_BILLBOARD,
                        LogTag.T_PLAYER,
                        "Play method was called with an invalid state; " +
                                "command ${PlayerCommand.PLAY_PAUSE} not available.",
                        "State" to player.state.name
                    )
                } else {
                    player.exoPlayer.play()
                }
            }
            // Called even when a command check failed and nothing was played, so the element still
            // counts as appeared; the appear animations then run on its view.
            onAppeared.invoke()
            val elementView = view
            if (elementView == null) {
                handleShowFailure(TapsellException("Player not created on appear call."))
            } else {
                AnimationHelper.play(elementView, animation)
            }
        }
    }

    override fun onDisappear() {
        findPlayer()?.apply {
            // Stopping keeps the player for a later prepare, unlike onDestroy, which releases it.
            exoPlayer.stop()
        }
    }

    override fun onPause() {
        findPlayer()?.apply {
            // Pausing applies only while READY_PLAYING and when PLAY_PAUSE is available; otherwise
            // the call does nothing or only logs an error.
            if (this.state == PlaybackState.READY_PLAYING) {
                if (this.state != PlaybackState.READY_PLAYING) {
                    Tlog.warn(
                        LogTag.T_BILLBOARD,
                        LogTag.T_PLAYER,
                        "Pause method was called with an invalid state",
                        "State" to this.state.name
                    )
                } else {
                    if (!canExecute(PlayerCommand.PLAY_PAUSE)) {
                        Tlog.error(
                            LogTag.T_BILLBOARD,
                            LogTag.T_PLAYER,
                            "Pause method was called with an invalid state; " +
                                    "command ${PlayerCommand.PLAY_PAUSE} not available.",
                            "State" to this.state.name
                        )
                    } else {
                        // Clearing playWhenReady pauses without dropping the prepared media, so
                        // onResume can continue from the same position.
                        exoPlayer.playWhenReady = false
                    }
                }
            }
        }
    }

    override fun onResume() {
        findPlayer()?.apply {
            // Resume is valid only from READY_PAUSED; any other state is logged as a warning and
            // left unchanged.
            if (this.state != PlaybackState.READY_PAUSED) {
                Tlog.warn(
                    LogTag.T_BILLBOARD,
                    LogTag.T_PLAYER,
                    "Resume method was called with an invalid state",
                    "State" to this.state.name
                )
            } else {
                if (!canExecute(PlayerCommand.PLAY_PAUSE)) {
                    Tlog.error(
                        LogTag.T_BILLBOARD,
                        LogTag.T_PLAYER,
                        "Resume method was called with an invalid state; " +
                                "command ${PlayerCommand.PLAY_PAUSE} not available.",
                        "State" to this.state.name
                    )
                } else {
                    exoPlayer.playWhenReady = true
                }
            }
        }
    }

    override fun onDestroy() {
        findPlayer()?.apply {
            // A released ExoPlayer cannot be prepared again, so this must be the last playback
            // call for this element.
            exoPlayer.release()
        }
    }
}
