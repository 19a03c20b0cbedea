/*
 * Task that forwards one media event, made of a seek listener and a MediaPlayer, to onMediaEvent
 * on the controller's dispatcher.
 */
package ad.bridge;

import android.media.MediaPlayer;

public final class MediaPlayerTask extends BaseTask {
    public final PlayerController adapter;
    public final WrappedSeekListener listener;
    public final MediaPlayer player;

    public MediaPlayerTask(PlayerController controller, WrappedSeekListener seekListener, MediaPlayer mediaPlayer) {
        this.adapter = controller;
        this.listener = seekListener;
        this.player = mediaPlayer;
    }

    @Override
    public final void execute() {
        // Reads dispatcher from the controller at run time, not when the task is built.
        this.adapter.dispatcher.onMediaEvent(this.listener, this.player);
    }
}
