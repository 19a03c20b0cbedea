package ad.bridge;

import android.media.MediaPlayer;

/** A player's info listener in the SDK's place: the SDK hears each info, then the app's listener. */
public final class MediaInfoListener extends ListenerWrapper implements MediaPlayer.OnInfoListener {
    public final MediaErrorListener handler;

    public MediaInfoListener(MediaPlayer.OnInfoListener delegate, MediaErrorListener handler) {
        super(delegate);
        this.handler = handler;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        try {
            handler.onError(this, player, what, extra);
        } catch (Throwable t) {
            AdLog.logThrowable(ListenerReflector.TAG, "info", t, false);
        }
        return delegate != null && ((MediaPlayer.OnInfoListener) delegate).onInfo(player, what, extra);
    }
}
