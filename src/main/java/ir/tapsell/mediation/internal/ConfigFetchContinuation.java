/*
 * Resumption state for ConfigRequestTask.fetch: each resume stores the incoming value, sets the
 * top bit of label and re-enters fetch with this object; a COROUTINE_SUSPENDED outcome passes
 * through and anything else is wrapped in kotlin.Result.
 */
package ir.tapsell.mediation.internal;

import U8.a_2;

import V8.c_2;

import kotlin.Result;

public final class ConfigFetchContinuation extends c_2 {

    public final ConfigRequestTask owner;
    public Object result;
    public int label;

    public ConfigFetchContinuation(ConfigRequestTask owner, c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner.fetch(this);
        if (outcome == a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Result(outcome);
    }
}
