// Stand-in for the video_player plugin's VideoPlayer base, under the name this build gives it: makes
// the ExoPlayer of one video, plays its media item on the producer's surface, and reports to Dart
// through the event listener that the subclass makes.
package app.player;

import ad.bridge.VideoEventStream;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import app.request.RequestLimiter;
import app.video.ViewContext;

import io.flutter.view.TextureRegistry;

public abstract class ConnectOptions {
    public final VideoEventStream events;
    public final TextureRegistry.SurfaceProducer surfaceProducer;
    public final ExoPlayer exoPlayer;

    public ConnectOptions(VideoEventStream events, MediaItem mediaItem, RequestLimiter options, TextureRegistry.SurfaceProducer surfaceProducer, ViewContext exoPlayerProvider) {
        this.events = events;
        this.surfaceProducer = surfaceProducer;
        this.exoPlayer = new ExoPlayer.Builder(exoPlayerProvider.context).build();
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
        exoPlayer.addListener(createEventListener(exoPlayer, surfaceProducer));
        // Mixed with other apps' audio, the player doesn't take the audio focus.
        exoPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(), !options.mixWithOthers);
        if (surfaceProducer != null) {
            exoPlayer.setVideoSurface(surfaceProducer.getSurface());
            if (this instanceof TextureRegistry.SurfaceProducer.Callback) {
                surfaceProducer.setCallback((TextureRegistry.SurfaceProducer.Callback) this);
            }
        }
    }

    public abstract PlayerEventListener createEventListener(ExoPlayer exoPlayer, TextureRegistry.SurfaceProducer surfaceProducer);

    public void dispose() {
        exoPlayer.release();
    }
}
