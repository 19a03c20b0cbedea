/*
 * When executed, forwards a media completion to the delegate of the PlayerCompletionListener that
 * built it, passing the same listener and MediaPlayer.
 */
package ad.bridge;

import android.media.MediaPlayer;

public final class PlaybackCompletedTask extends BaseTask {
   public final MediaCompletionListener listener;
   public final MediaPlayer player;
   public final PlayerCompletionListener owner;

   @Override
   public final void execute() {
      this.owner.delegate.onCompleted(this.listener, this.player);
   }

   public PlaybackCompletedTask(PlayerCompletionListener owner, MediaCompletionListener listener, MediaPlayer player) {
      this.owner = owner;
      this.listener = listener;
      this.player = player;
   }
}
