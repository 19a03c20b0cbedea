package ir.tapsell.mediation.internal;

import V8.c_2;

import ir.tapsell.mediation.tasks.AdNetworksConfigRequestTask;

public final class ConfigRequestContinuation extends c_2 {

    public final AdNetworksConfigRequestTask task;
    public AdNetworksConfigRequestTask currentTask;
    public Object result;
    public int label;

    public ConfigRequestContinuation(AdNetworksConfigRequestTask task, T8.c_2 continuation) {
        super(continuation);
        this.task = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes, and the resume point in the low bits is kept.
        this.label |= Integer.MIN_VALUE;
        // Returns perform's value directly, without the Result wrapping that
        // ConfigFetchContinuation applies.
        return this.task.perform(this);
    }
}
