package ad.bridge;

import android.media.MediaPlayer;

/** Hears a player finish seeking. */
public interface SeekListener {
    void onMediaEvent(WrappedSeekListener listener, MediaPlayer player);
}
