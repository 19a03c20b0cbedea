package app.vpn;

import java.util.Map;

import kotlin.Unit;

// Forwards a result Map to the result callback.
public final class MapResultCoroutine extends V8.i_2 implements c9.p_2 {
    public final j8.o_2 callback;
    /**
     * The same map reference goes to the callback. Nothing here copies it or checks it for null.
     */
    public final Map map;

    public MapResultCoroutine(j8.o_2 callback, Map map, T8.c_2 completion) {
        super(2, completion);
        this.callback = callback;
        this.map = map;
    }

    @Override
    public final T8.c_2 create(Object obj, T8.c_2 continuation) {
        T8.c_2 continuation2 = new MapResultCoroutine(callback, map, continuation);
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        T8.c_2 continuation = (T8.c_2) obj2;
        MapResultCoroutine coroutine = new MapResultCoroutine(callback, map, continuation);
        Unit unit = Unit.INSTANCE;
        Object result = coroutine.invokeSuspend(unit);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        U8.a_2 coroutineSingletons = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(obj);
        // The map is sent and Unit is returned; the map is not the coroutine result.
        callback.b(map);
        return Unit.INSTANCE;
    }
}
