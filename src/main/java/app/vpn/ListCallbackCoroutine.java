/*
 * Hands a finished scan list to the listener returned by NetworkScanner.getOnScanComplete, as a
 * coroutine step that never suspends. invoke and create copy the scanner and list into a fresh
 * instance, and invoke runs the body at once with Unit.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import java.util.List;

import kotlin.Unit;

// Passes [list] to the scanner's listener, if one is set; yields null otherwise.
public final class ListCallbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NetworkScanner scanner;
    public final List list;

    public ListCallbackCoroutine(NetworkScanner scanner, List list, Continuation completion) {
        super(2, completion);
        this.scanner = scanner;
        this.list = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Continuation continuation2 = new ListCallbackCoroutine(scanner, list, continuation);
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        ListCallbackCoroutine coroutine = new ListCallbackCoroutine(scanner, list, continuation);
        Object result = coroutine.invokeSuspend(Unit.INSTANCE);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
                // The getter is read when the body runs, not at construction, so a listener set or
                // cleared in between decides the outcome.
                Function1 errorCallback = (Function1) scanner.getOnScanComplete();
        if (errorCallback != null) {
            errorCallback.invoke(list);
            return Unit.INSTANCE;
        }
        // With no listener the list is dropped, and the result is null rather than Unit.
        return null;
    }
}
