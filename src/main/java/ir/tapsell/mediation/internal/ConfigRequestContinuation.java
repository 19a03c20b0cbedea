/*
 * Resumption state for AdNetworksConfigRequestTask.perform: each resume stores the value, sets the
 * top bit of label and re-enters perform with this object, returning its value as is with no
 * kotlin.Result wrapper; the extra currentTask slot keeps a task reference on this object across
 * suspensions.
 */
package ir.tapsell.mediation.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ir.tapsell.mediation.tasks.AdNetworksConfigRequestTask;

public final class ConfigRequestContinuation extends ContinuationImpl {

    public final AdNetworksConfigRequestTask task;
    public AdNetworksConfigRequestTask currentTask;
    public Object result;
    public int label;

    public ConfigRequestContinuation(AdNetworksConfigRequestTask task, Continuation continuation) {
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
