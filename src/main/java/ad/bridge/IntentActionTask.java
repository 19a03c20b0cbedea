/*
 * Handles a received broadcast intent on a task executor. Intents whose action does not match a
 * fixed value are ignored. When a boolean extra is set, a flag-clearing task is posted. Otherwise
 * a ReadyTask or a NotReadyTask is posted, depending on whether the queue reports it is ready for
 * the context. Any exception is logged without rethrowing.
 */
package ad.bridge;

import android.content.Context;
import android.content.Intent;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class IntentActionTask extends BaseTask {
    public final TaskQueue receiver;
    public final Intent intent;
    public final Context context;

    public IntentActionTask(TaskQueue receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void execute() {
        try {
            final var received = intent;
            // A null action makes equals() throw NullPointerException, which the catch below logs.
            if (!received.getAction().equals(StringFog.decrypt("", ""))) {
                return;
            }

            final var tag = TaskQueue.TAG;
            AdLog.log(tag, StringFog.decrypt("", ""));
            // The extra defaults to false when absent, so the clear path runs only when the sender
            // sets it explicitly.
            if (received.getBooleanExtra(StringFog.decrypt("", ""), false)) {
                AdLog.log(tag, StringFog.decrypt("", ""));
                TaskExecutor.post(new ClearFlagTask(new TaskHolder(receiver)));
                return;
            }

            final var queue = receiver;
            if (TaskQueue.isReady(queue, context)) {
                // ReadyTask and NotReadyTask both receive this task, whose public fields give them
                // the queue, intent and context.
                TaskExecutor.post(new ReadyTask(this));
                return;
            }

            TaskExecutor.post(new NotReadyTask(this));
        } catch (Exception e) {
            AdLog.logException(TaskQueue.TAG, StringFog.decrypt("", ""), e, false);
        }
    }
}
