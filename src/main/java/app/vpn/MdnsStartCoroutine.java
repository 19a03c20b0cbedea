/*
 * Starts mDNS discovery on a NetworkScanner as a coroutine step, writing a debug log line before
 * the call. invoke builds a copy over the same scanner and runs it with Unit.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import android.util.Log;

import kotlin.Unit;

// Starts mDNS discovery on the scanner; a start failure is logged instead of thrown.
public final class MdnsStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NetworkScanner scanner;

    public MdnsStartCoroutine(NetworkScanner scanner, Continuation completion) {
        super(2, completion);
        this.scanner = scanner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MdnsStartCoroutine(scanner, completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object completion) {
        MdnsStartCoroutine ctc = new MdnsStartCoroutine(scanner, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        return ctc.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        try {
            Log.d("NetworkScanner", "mDNS: Starting NsdManager discovery...");
            scanner.startMdnsDiscovery();
        } catch (Exception e) {
            String str = "mDNS: NsdManager start failed: " + e.getMessage();
            int eLog = Log.e("NetworkScanner", str);
            // On failure the exception stops here instead of reaching the caller, and the result
            // is the Integer that Log.e returned, not Unit. For example, a failure with message
            // busy logs "mDNS: NsdManager start failed: busy".
            return Integer.valueOf(eLog);
        }
        return Unit.INSTANCE;
    }
}
