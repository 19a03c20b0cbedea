package app.vpn;

import kotlin.Unit;

// Forwards an Integer result to the result callback.
public final class IntResultCoroutine extends V8.i_2 implements c9.p_2 {
    public final j8.o_2 callback;
    /**
     * Kept as an int and boxed only when sent.
     */
    public final int value;

    public IntResultCoroutine(j8.o_2 callback, int value, T8.c_2 completion) {
        super(2, completion);
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final T8.c_2 create(Object obj, T8.c_2 continuation) {
        T8.c_2 continuation2 = new IntResultCoroutine(callback, value, continuation);
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        T8.c_2 continuation = (T8.c_2) obj2;
        IntResultCoroutine coroutine = new IntResultCoroutine(callback, value, continuation);
        Unit unit = Unit.INSTANCE;
        Object result = coroutine.invokeSuspend(unit);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        U8.a_2 coroutineSingletons = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(obj);
        // Integer.valueOf reuses cached boxes for -128..127. The callback gets an Integer either
        // way.
        Integer boxed = Integer.valueOf(value);
        callback.b(boxed);
        // Returns Unit, not the value; the value leaves only through callback.b.
        return Unit.INSTANCE;
    }
}
