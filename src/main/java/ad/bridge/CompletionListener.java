package ad.bridge;

import android.media.MediaPlayer;

/** Hears a player finish. */
public interface CompletionListener {
    void onCompleted(MediaCompletionListener listener, MediaPlayer player);
}
