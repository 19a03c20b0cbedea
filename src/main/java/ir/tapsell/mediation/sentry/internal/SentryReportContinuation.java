/*
 * Resumption state for SentryReportTask.perform: each resume re-enters perform with this object
 * and returns its value unwrapped.
 */
package ir.tapsell.mediation.sentry.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ir.tapsell.mediation.core.internal.PersistedItem;
import ir.tapsell.mediation.sentry.tasks.SentryReportTask;

public final class SentryReportContinuation extends ContinuationImpl {

    public final SentryReportTask task;
    public Object result;
    public int label;
    /**
     * This field lives on the continuation object, so a PersistedItem stored here outlasts a
     * suspension until perform resumes.
     */
    public PersistedItem persistedItem;

    public SentryReportContinuation(SentryReportTask task, Continuation continuation) {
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
