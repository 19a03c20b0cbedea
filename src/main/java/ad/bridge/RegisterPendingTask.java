/*
 * When executed, adds the source's lifecycle tracker to the shared ActivityTracker2 listener list,
 * holding the tracker's lock while it adds.
 */
package ad.bridge;

public final class RegisterPendingTask extends BaseTask {
   public final PendingSource source;

   @Override
   public final void execute() {
      ActivityLifecycleTracker tracker = this.source.tracker;
      ActivityTracker2 activityTracker = ActivityTracker2.getInstance();
      synchronized (activityTracker) {
         activityTracker.listeners.add(tracker);
      }

   }

   public RegisterPendingTask(PendingSource source) {
      this.source = source;
   }
}
