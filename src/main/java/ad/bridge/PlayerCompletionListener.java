/*
 * Does not call its delegate directly: it posts a PlaybackCompletedTask through TaskExecutor.post,
 * and that task later calls the delegate with the same arguments.
 */
package ad.bridge;

import android.media.MediaPlayer;

public final class PlayerCompletionListener implements CompletionListener {
   public final CompletionListener delegate;

   @Override
   public final void onCompleted(MediaCompletionListener listener, MediaPlayer player) {
      TaskExecutor.post(new PlaybackCompletedTask(this, listener, player));
   }

   public PlayerCompletionListener(CompletionListener delegate) {
      this.delegate = delegate;
   }
}
