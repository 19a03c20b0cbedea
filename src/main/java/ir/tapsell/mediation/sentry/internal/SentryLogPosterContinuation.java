/*
 * Resumption state for SentryLogPosterTask.perform: each resume stores the incoming value, sets
 * the top bit of label and re-enters perform with this object, returning its value with no
 * kotlin.Result wrapping.
 */
package ir.tapsell.mediation.sentry.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ir.tapsell.mediation.sentry.tasks.SentryLogPosterTask;

public final class SentryLogPosterContinuation extends ContinuationImpl {

    public final SentryLogPosterTask task;
    public Object result;
    public int label;

    public SentryLogPosterContinuation(SentryLogPosterTask task, Continuation continuation) {
        super(continuation);
        this.task = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.task.perform(this);
    }
}
