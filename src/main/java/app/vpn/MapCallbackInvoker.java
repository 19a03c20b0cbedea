package app.vpn;

import kotlin.Unit;

import java.util.Map;

/**
 * Coroutine body that passes a checkpoint map to the completion callback held by the scanner.
 */
public final class MapCallbackInvoker extends V8.LambdaContinuation implements c9.BinaryAction {
    public final NetworkScanner this$0;
    public final Map $checkpoint;

    public MapCallbackInvoker(NetworkScanner networkScanner, Map map, T8.Continuation continuation) {
        super(2, continuation);
        this.this$0 = networkScanner;
        this.$checkpoint = map;
    }

    @Override // V8.LambdaContinuation
    public final T8.Continuation create(Object obj, T8.Continuation continuation) {
        return new MapCallbackInvoker(this.this$0, this.$checkpoint, continuation);
    }

    @Override // c9.BinaryAction
    public final Object invoke(Object obj, Object continuation) {
        return ((MapCallbackInvoker) create((n9.CoroutineScope) obj, (T8.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // V8.LambdaContinuation
    public final Object invokeSuspend(Object obj) {
        U8.CoroutineSingletons coroutineSingletons = U8.CoroutineSingletons.COROUTINE_SUSPENDED;
        K4.ResultKt.throwOnFailure(obj);
        // The callback field is read when this runs. If it is null, the checkpoint is dropped and
        // the body returns null instead of Unit.
        CheckpointCallback checkpointCallback = (CheckpointCallback) this.this$0.scanCompleter;
        if (checkpointCallback != null) {
            checkpointCallback.invoke(this.$checkpoint);
            return Unit.INSTANCE;
        }
        return null;
    }
}
