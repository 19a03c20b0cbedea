package app.video;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;

import ad.bridge.VideoEventStream;

import app.events.EventQueue;

import app.player.InitializedEvent;
import app.player.PlayerEventListener;
import app.player.VideoRotation;

public final class ExoPlayerVideoSizeListener extends PlayerEventListener {

    public final boolean handlesCropAndRotation;

    public ExoPlayerVideoSizeListener(ExoPlayer exoPlayer, VideoEventStream eventStream, boolean handlesCropAndRotation) {
        super(exoPlayer, eventStream);
        this.handlesCropAndRotation = handlesCropAndRotation;
    }

    @Override
    public final void reportInitialized() {
        ExoPlayer exoPlayer = this.exoPlayer;
        VideoSize videoSize = exoPlayer.getVideoSize();
        VideoRotation rotation = VideoRotation.ROTATE_0;
        int width = videoSize.width;
        int height = videoSize.height;
        // Rotation is only reported when the surface does not apply it itself
        if (width != 0 && height != 0 && !this.handlesCropAndRotation) {
            // This is reached only with a nonzero size; otherwise rotation stays at 0.
            int rotationDegrees = exoPlayer.getVideoFormat().rotationDegrees;
            try {
                rotation = VideoRotation.fromDegrees(rotationDegrees);
            } catch (IllegalArgumentException unused) {
                rotation = VideoRotation.ROTATE_0;
            }
        }
        // media3 returns C.TIME_UNSET here while the duration is unknown, and that value is passed
        // through unchanged.
        long duration = exoPlayer.getDuration();
        int degrees = rotation.getDegrees();
        VideoEventStream eventStream = this.events;
        InitializedEvent event = new InitializedEvent(duration, width, height, degrees);
        EventQueue queue = (EventQueue) eventStream.payload;
        ((ArrayList) queue.pending).add(event);
        // The event is queued first, so it goes out behind anything already pending.
        queue.dispatchPending();
    }
}
