package app.flow;

import app.continuation.ContinuationHandle;
import app.functions.BinaryAction;
import app.intrinsics.SuspendMarker;
import app.lambda.ContinuationBase;
import app.prefs.MutablePrefs;
import app.prefs.PrefKey;
import app.result.ResultKt;

import kotlin.w_2;

/**
 * Writes timeoutMillis under the scope key of the MutablePrefs passed to invoke. The write is
 * synchronous, so it is done when invoke returns.
 */
public final class EventDispatcher extends ContinuationBase implements BinaryAction {
    public Object value;
    public final PrefKey scope;
    public final Long timeoutMillis;

    public EventDispatcher(PrefKey scope, Long timeoutMillis, ContinuationHandle completion) {
        super(2, completion);
        this.scope = scope;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * A fresh copy per call keeps value private to that invocation, while scope and timeoutMillis
     * are shared unchanged.
     */
    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle completion) {
        Long timeoutMillis = this.timeoutMillis;
        EventDispatcher eventDispatcher = new EventDispatcher(this.scope, timeoutMillis, completion);
        eventDispatcher.value = obj;
        return eventDispatcher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EventDispatcher eventDispatcher = (EventDispatcher) create((MutablePrefs) obj, (ContinuationHandle) obj2);
        w_2 unit = w_2.a;
        eventDispatcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutablePrefs prefs = (MutablePrefs) this.value;
        // This is a boxed Long and is handed to set as is, including null.
        Long timeoutMillis = this.timeoutMillis;
        prefs.set(this.scope, timeoutMillis);
        return w_2.a;
    }
}
