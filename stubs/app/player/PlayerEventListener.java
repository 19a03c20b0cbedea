// Stand-in for the video_player plugin's ExoPlayer event listener, under the name this build gives
// it: follows one player and, the first time it is ready, has the subclass report the video as
// initialized.
package app.player;

import ad.bridge.VideoEventStream;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

public abstract class PlayerEventListener implements Player.Listener {
    public final ExoPlayer exoPlayer;
    public final VideoEventStream events;
    private boolean initialized;

    public PlayerEventListener(ExoPlayer exoPlayer, VideoEventStream events) {
        this.exoPlayer = exoPlayer;
        this.events = events;
    }

    public abstract void reportInitialized();

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_READY && !initialized) {
            initialized = true;
            reportInitialized();
        }
    }
}
