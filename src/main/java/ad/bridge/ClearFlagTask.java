/*
 * Flushes the holder's task queue, then clears the queue's running flag.
 */
package ad.bridge;

public final class ClearFlagTask extends BaseTask {
   public final TaskHolder task;

   @Override
   public final void execute() {
      TaskHolder holder = this.task;
      holder.queue.flush();
      TaskQueue queue = holder.queue;
      // The flag is cleared under the queue's lock and only after flush has returned.
      synchronized (queue) {
         queue.running = false;
      }

   }

   public ClearFlagTask(TaskHolder task) {
      this.task = task;
   }
}
