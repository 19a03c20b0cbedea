package ad.bridge;

import android.media.MediaPlayer;

/** A player's seek listener in the SDK's place: the SDK hears each seek, then the app's listener. */
public final class WrappedSeekListener extends ListenerWrapper implements MediaPlayer.OnSeekCompleteListener {
    public final SeekListener handler;

    public WrappedSeekListener(MediaPlayer.OnSeekCompleteListener delegate, SeekListener handler) {
        super(delegate);
        this.handler = handler;
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        try {
            handler.onMediaEvent(this, player);
        } catch (Throwable t) {
            AdLog.logThrowable(ListenerReflector.TAG, "seek", t, false);
        }
        if (delegate != null) {
            ((MediaPlayer.OnSeekCompleteListener) delegate).onSeekComplete(player);
        }
    }
}
