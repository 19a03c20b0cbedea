package app.video;

import android.view.Surface;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import io.flutter.view.TextureRegistry;

import ad.bridge.VideoEventStream;

import app.request.RequestLimiter;

import app.player.ConnectOptions;
import app.player.PlayerEventListener;

public final class TextureVideoPlayer extends ConnectOptions implements TextureRegistry.SurfaceProducer.Callback {
    /**
     * This is true while the player has no video surface, and onSurfaceAvailable reattaches only
     * when it is set.
     */
    public boolean surfaceDetached;

    public TextureVideoPlayer(VideoEventStream eventChannel, MediaItem mediaItem, RequestLimiter options, TextureRegistry.SurfaceProducer surfaceProducer, ViewContext exoPlayerProvider) {
        super(eventChannel, mediaItem, options, surfaceProducer, exoPlayerProvider);
    }

    @Override
    public final PlayerEventListener createEventListener(ExoPlayer exoPlayer, TextureRegistry.SurfaceProducer surfaceProducer) {
        // A producer is required because the listener takes its crop-and-rotation capability at
        // construction.
        if (surfaceProducer == null) {
            throw new IllegalArgumentException("surfaceProducer cannot be null to create an ExoPlayerEventListener for TextureVideoPlayer.");
        }
        return new ExoPlayerVideoSizeListener(exoPlayer, this.events, surfaceProducer.handlesCropAndRotation());
    }

    @Override
    public final void dispose() {
        super.dispose();
        this.surfaceProducer.release();
    }

    @Override
    public final void onSurfaceCleanup() {
        this.exoPlayer.setVideoSurface(null);
        this.surfaceDetached = true;
    }

    @Override
    public final void onSurfaceAvailable() {
        if (this.surfaceDetached) {
            // The surface is fetched from the producer at reattach time rather than kept from
            // before detaching.
            Surface surface = this.surfaceProducer.getSurface();
            this.exoPlayer.setVideoSurface(surface);
            this.surfaceDetached = false;
        }
    }
}
