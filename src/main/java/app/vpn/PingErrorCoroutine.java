package app.vpn;

import kotlin.Unit;

// Reports a ping error to the result callback.
public final class PingErrorCoroutine extends V8.i_2 implements c9.p_2 {
    public final j8.o_2 callback;
    public final Exception error;

    public PingErrorCoroutine(j8.o_2 callback, Exception error, T8.c_2 completion) {
        super(2, completion);
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final T8.c_2 create(Object obj, T8.c_2 continuation) {
        T8.c_2 continuation2 = new PingErrorCoroutine(callback, error, continuation);
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        T8.c_2 continuation = (T8.c_2) obj2;
        PingErrorCoroutine coroutine = new PingErrorCoroutine(callback, error, continuation);
        Unit unit = Unit.INSTANCE;
        Object result = coroutine.invokeSuspend(unit);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        U8.a_2 coroutineSingletons = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(obj);
        // getMessage can return null, so PING_ERROR may carry a null message.
        String message = error.getMessage();
        // The third argument is always null, and the exception object itself is not passed on.
        callback.c("PING_ERROR", message, null);
        // Returns Unit after reporting; nothing is rethrown.
        return Unit.INSTANCE;
    }
}
