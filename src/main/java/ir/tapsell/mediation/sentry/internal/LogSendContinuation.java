/*
 * Resumption state for SentryClient.sendLog: on re-entry the message, level, map and throwable are
 * passed as null, leaving this object's result and label as the only state, and a non-suspended
 * outcome is wrapped in kotlin.Result.
 */
package ir.tapsell.mediation.sentry.internal;

import U8.a_2;

import V8.c_2;

import ir.tapsell.mediation.core.internal.log.LogLevel;

import java.util.Map;

import kotlin.Result;

public final class LogSendContinuation extends c_2 {

    public final SentryClient owner;
    public Object result;
    public int label;

    public LogSendContinuation(SentryClient owner, c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner.sendLog((String) null, (LogLevel) null, (Map) null, (Throwable) null, (c_2) this);
        if (outcome == a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Result(outcome);
    }
}
