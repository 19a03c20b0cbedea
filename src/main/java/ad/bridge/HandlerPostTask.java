/*
 * Task that, while the ResponseCallback has no host yet, installs a new HostAdapter around this
 * task and posts a TaskRunnable to the callback's Android Handler; once a host is set, runs do
 * nothing.
 */
package ad.bridge;

import android.os.Handler;

public final class HandlerPostTask extends BaseTask {
    public final ResponseCallback handlerHolder;

    public HandlerPostTask(ResponseCallback handlerHolder) {
        this.handlerHolder = handlerHolder;
    }

    @Override
    public final void execute() {
        ResponseCallback handlerHolder = this.handlerHolder;
        if (handlerHolder.host == null) {
            handlerHolder.host = new HostAdapter(this, 1);
            ((Handler) handlerHolder.handler).post(new TaskRunnable(this));
        }
    }
}
