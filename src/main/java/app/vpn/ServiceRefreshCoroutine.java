package app.vpn;

import kotlin.Unit;

// Stops mDNS discovery on the scanner.
public final class ServiceRefreshCoroutine extends V8.i_2 implements c9.p_2 {
    /**
     * Despite the class name, the body only stops mDNS discovery.
     */
    public final NetworkScanner scanner;

    public ServiceRefreshCoroutine(NetworkScanner scanner, T8.c_2 completion) {
        super(2, completion);
        this.scanner = scanner;
    }

    @Override
    public final T8.c_2 create(Object obj, T8.c_2 continuation) {
        T8.c_2 continuation2 = new ServiceRefreshCoroutine(scanner, continuation);
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        T8.c_2 continuation = (T8.c_2) obj2;
        ServiceRefreshCoroutine coroutine = new ServiceRefreshCoroutine(scanner, continuation);
        Unit unit = Unit.INSTANCE;
        Object result = coroutine.invokeSuspend(unit);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        U8.a_2 coroutineSingletons = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(obj);
        // Not wrapped in try, unlike the start in MdnsStartCoroutine, so a failure here
        // propagates.
        scanner.stopMdnsDiscovery();
        return Unit.INSTANCE;
    }
}
