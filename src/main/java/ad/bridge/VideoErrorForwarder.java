/*
 * Media error listener that hands each error, with its info listener, player and both codes, to an
 * ErrorDispatchTask submitted to TaskExecutor instead of handling it here.
 */
package ad.bridge;

import android.media.MediaPlayer;

public final class VideoErrorForwarder implements MediaErrorListener {
    public VideoErrorForwarder(MediaErrorListener mediaErrorListener) {
        this.delegate = mediaErrorListener;
    }

    public final MediaErrorListener delegate;

    @Override
    public final boolean onError(MediaInfoListener mediaInfoListener, MediaPlayer mediaPlayer, int i, int i2) {
        TaskExecutor.submit(new ErrorDispatchTask(this, mediaInfoListener, mediaPlayer, i, i2));
        return false;
    }
}
