package ad.bridge;

import android.media.MediaPlayer;

/** A player's prepared listener in the SDK's place: the SDK hears it, then the app's listener. */
public final class WrappedPreparedListener extends ListenerWrapper implements MediaPlayer.OnPreparedListener {
    public final PreparedListener handler;

    public WrappedPreparedListener(MediaPlayer.OnPreparedListener delegate, PreparedListener handler) {
        super(delegate);
        this.handler = handler;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        try {
            handler.onPrepared(this, player);
        } catch (Throwable t) {
            AdLog.logThrowable(ListenerReflector.TAG, "prepared", t, false);
        }
        if (delegate != null) {
            ((MediaPlayer.OnPreparedListener) delegate).onPrepared(player);
        }
    }
}
