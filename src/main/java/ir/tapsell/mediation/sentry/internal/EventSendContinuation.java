/*
 * Resumption state for SentryClient.sendEvent. Each resume stores the value, sets the top bit of
 * label and calls sendEvent again with null for all four data arguments, so only this object
 * carries state back; a COROUTINE_SUSPENDED outcome passes through, and anything else is wrapped
 * in kotlin.Result.
 */
package ir.tapsell.mediation.sentry.internal;

import U8.a_2;

import V8.c_2;

import ir.tapsell.mediation.sentry.model.Header1Model;
import ir.tapsell.mediation.sentry.model.Header2Model;
import ir.tapsell.mediation.sentry.model.SentryEventModel;

import kotlin.Result;

public final class EventSendContinuation extends c_2 {

    public final SentryClient owner;
    public Object result;
    public int label;

    public EventSendContinuation(SentryClient owner, c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner.sendEvent((String) null, (Header1Model) null, (Header2Model) null, (SentryEventModel) null, (c_2) this);
        if (outcome == a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Result(outcome);
    }
}
