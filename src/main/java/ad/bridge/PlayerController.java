package ad.bridge;

/** Hands a player's seek events to its listener off the main thread. */
public final class PlayerController implements SeekListener {
    public final SeekListener dispatcher;

    public PlayerController(SeekListener dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onMediaEvent(WrappedSeekListener listener, android.media.MediaPlayer player) {
        TaskExecutor.submit(new MediaPlayerTask(this, listener, player));
    }
}
