package app.vpn;

import java.util.List;

import kotlin.Unit;

// Passes [list] to the scanner's listener, if one is set; yields null otherwise.
public final class ListCallbackCoroutine extends V8.i_2 implements c9.p_2 {
    public final NetworkScanner scanner;
    public final List list;

    public ListCallbackCoroutine(NetworkScanner scanner, List list, T8.c_2 completion) {
        super(2, completion);
        this.scanner = scanner;
        this.list = list;
    }

    @Override
    public final T8.c_2 create(Object obj, T8.c_2 continuation) {
        T8.c_2 continuation2 = new ListCallbackCoroutine(scanner, list, continuation);
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        T8.c_2 continuation = (T8.c_2) obj2;
        ListCallbackCoroutine coroutine = new ListCallbackCoroutine(scanner, list, continuation);
        Object result = coroutine.invokeSuspend(Unit.INSTANCE);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        U8.a_2 coroutineSingletons = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(obj);
        // burstLimiter is cast to a one-argument function type. A value of any other type throws
        // ClassCastException here.
        c9.l_2 errorCallback = (c9.l_2) scanner.burstLimiter;
        if (errorCallback != null) {
            errorCallback.invoke(list);
            return Unit.INSTANCE;
        }
        // Returning null rather than Unit marks that no listener was set and the list went
        // nowhere.
        return null;
    }
}
