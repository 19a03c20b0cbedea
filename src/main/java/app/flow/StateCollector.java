package app.flow;

import app.continuation.ContinuationHandle;
import app.functions.BinaryAction;
import app.functions.UnaryAction;
import app.intrinsics.SuspendMarker;
import app.lambda.ContinuationBase;
import app.prefs.MutablePrefs;
import app.result.ResultKt;

import kotlin.w_2;

/**
 * Runs block on the MutablePrefs passed to invoke. It never suspends, so the work is finished
 * before invoke returns.
 */
public final class StateCollector extends ContinuationBase implements BinaryAction {
    public Object value;
    public final UnaryAction block;

    public StateCollector(UnaryAction block, ContinuationHandle completion) {
        super(2, completion);
        this.block = block;
    }

    /**
     * Each call gets a fresh copy with its own value, so separate invocations never share one.
     */
    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle completion) {
        StateCollector stateCollector = new StateCollector(this.block, completion);
        stateCollector.value = obj;
        return stateCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StateCollector stateCollector = (StateCollector) create((MutablePrefs) obj, (ContinuationHandle) obj2);
        w_2 unit = w_2.a;
        stateCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.block.invoke((MutablePrefs) this.value);
        return w_2.a;
    }
}
