/*
 * Shuts down an SdkState. It sets the shutdown flag under the state's lock, stops the heartbeat if
 * one exists, runs and then clears the shutdown actions, and finally runs the close actions.
 */
package ad.bridge;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShutdownTask extends BaseTask {
  public final SdkState sessionRef;

  public ShutdownTask(SdkState config) {
    this.sessionRef = config;
  }

  @Override
  public final void execute() {
    SdkState session = this.sessionRef;
    synchronized (session) {
      session.shutdown = true;
    }
    HeartbeatTask heartbeatTask = this.sessionRef.heartbeat;
    if (heartbeatTask != null) {
      heartbeatTask.stop();
    }
    // Looping over a copy lets an action add or remove list entries without a
    // ConcurrentModificationException.
    for (Iterator iterator = new ArrayList<>(this.sessionRef.shutdownActions).iterator(); iterator.hasNext();) {
      Action closeAction = (Action) iterator.next();
      closeAction.run();
    }
    this.sessionRef.shutdownActions.clear();
    // The close actions are run but, unlike the shutdown actions, are not cleared afterwards.
    for (Iterator iterator = new ArrayList<>(this.sessionRef.closeActions).iterator(); iterator.hasNext();) {
      Action closeAction = (Action) iterator.next();
      closeAction.run();
    }
  }
}
