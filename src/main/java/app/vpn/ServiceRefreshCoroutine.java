/*
 * Stops the scanner's mDNS discovery from inside a coroutine, as the counterpart of
 * MdnsStartCoroutine. invoke builds a fresh instance over the same scanner and runs its body at
 * once with Unit, and the body returns Unit after the stop call.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import kotlin.Unit;

// Stops mDNS discovery on the scanner.
public final class ServiceRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The scanner whose discovery is stopped; create and invoke pass the same instance to each
     * copy.
     */
    public final NetworkScanner scanner;

    public ServiceRefreshCoroutine(NetworkScanner scanner, Continuation completion) {
        super(2, completion);
        this.scanner = scanner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Continuation continuation2 = new ServiceRefreshCoroutine(scanner, continuation);
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        ServiceRefreshCoroutine coroutine = new ServiceRefreshCoroutine(scanner, continuation);
        Unit unit = Unit.INSTANCE;
        Object result = coroutine.invokeSuspend(unit);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Unlike the start path, no try/catch surrounds this call, so an exception from
        // stopMdnsDiscovery propagates to whoever runs the coroutine.
        scanner.stopMdnsDiscovery();
        return Unit.INSTANCE;
    }
}
