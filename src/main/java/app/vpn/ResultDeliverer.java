package app.vpn;

import kotlin.Unit;

import java.util.Map;

/**
 * Coroutine body that completes the pending result with a prepared map. The same map instance is
 * handed to success(); nothing here copies it.
 */
public final class ResultDeliverer extends V8.LambdaContinuation implements c9.BinaryAction {
    public final j8.ErrorReporter $result;
    public final Map $map;

    public ResultDeliverer(j8.ErrorReporter errorReporter, Map map, T8.Continuation continuation) {
        super(2, continuation);
        this.$result = errorReporter;
        this.$map = map;
    }

    @Override // V8.LambdaContinuation
    public final T8.Continuation create(Object obj, T8.Continuation continuation) {
        return new ResultDeliverer(this.$result, this.$map, continuation);
    }

    @Override // c9.BinaryAction
    public final Object invoke(Object obj, Object continuation) {
        return ((ResultDeliverer) create((n9.CoroutineScope) obj, (T8.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // V8.LambdaContinuation
    public final Object invokeSuspend(Object obj) {
        U8.CoroutineSingletons coroutineSingletons = U8.CoroutineSingletons.COROUTINE_SUSPENDED;
        K4.ResultKt.throwOnFailure(obj);
        this.$result.success(this.$map);
        return Unit.INSTANCE;
    }
}
