package ad.bridge;

import android.media.MediaPlayer;

/** Hands a player's info or error to the forwarder's listener off the main thread. */
public final class ErrorDispatchTask extends BaseTask {
    public final VideoErrorForwarder forwarder;
    public final MediaInfoListener listener;
    public final MediaPlayer player;
    public final int what;
    public final int extra;

    public ErrorDispatchTask(VideoErrorForwarder forwarder, MediaInfoListener listener, MediaPlayer player, int what, int extra) {
        this.forwarder = forwarder;
        this.listener = listener;
        this.player = player;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public final void execute() {
        forwarder.delegate.onError(listener, player, what, extra);
    }
}
