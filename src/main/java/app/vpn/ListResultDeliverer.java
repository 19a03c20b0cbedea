package app.vpn;

import kotlin.Unit;

import java.util.List;

/**
 * Coroutine body that completes the pending result with a list of placements. The list is handed
 * over as is, without copying; nothing here rejects an empty or null list.
 */
public final class ListResultDeliverer extends V8.LambdaContinuation implements c9.BinaryAction {
    public final j8.ErrorReporter $result;
    public final List $placements;

    public ListResultDeliverer(j8.ErrorReporter errorReporter, List list, T8.Continuation continuation) {
        super(2, continuation);
        this.$result = errorReporter;
        this.$placements = list;
    }

    @Override // V8.LambdaContinuation
    public final T8.Continuation create(Object obj, T8.Continuation continuation) {
        return new ListResultDeliverer(this.$result, this.$placements, continuation);
    }

    @Override // c9.BinaryAction
    public final Object invoke(Object obj, Object continuation) {
        return ((ListResultDeliverer) create((n9.CoroutineScope) obj, (T8.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // V8.LambdaContinuation
    public final Object invokeSuspend(Object obj) {
        U8.CoroutineSingletons coroutineSingletons = U8.CoroutineSingletons.COROUTINE_SUSPENDED;
        K4.ResultKt.throwOnFailure(obj);
        this.$result.success(this.$placements);
        return Unit.INSTANCE;
    }
}
