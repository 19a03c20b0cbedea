package ad.bridge;

import android.media.MediaPlayer;

/** Hears a player get ready. */
public interface PreparedListener {
    void onPrepared(WrappedPreparedListener listener, MediaPlayer player);
}
