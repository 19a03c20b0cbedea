/*
 * A media playback error callback receiving the info listener, the player and two integer codes.
 */
package ad.bridge;

import android.media.MediaPlayer;

public interface MediaErrorListener {
    boolean onError(MediaInfoListener mediaInfoListener, MediaPlayer mediaPlayer, int i, int i2);
}
