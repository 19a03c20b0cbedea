/*
 * Cancels a task posted to a HandlerDispatcher: dispose removes every pending post of that task
 * from the dispatcher's handler.
 */
package app.coroutine;

import tasks.Disposable;
import tasks.PendingTask;

public final class HandlerDisposable implements Disposable {

    public final HandlerDispatcher host;
    public final PendingTask task;

    public HandlerDisposable( final HandlerDispatcher host, final PendingTask task ) {
        this.host = host;
        this.task = task;
    }

    @Override
    public final void dispose() {
        this.host.handler.removeCallbacks( this.task );
    }

}
