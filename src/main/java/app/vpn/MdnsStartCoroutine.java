package app.vpn;

import android.util.Log;

import kotlin.Unit;

// Starts mDNS discovery on the scanner; a start failure is logged instead of thrown.
public final class MdnsStartCoroutine extends V8.i_2 implements c9.p_2 {
    public final NetworkScanner scanner;

    public MdnsStartCoroutine(NetworkScanner scanner, T8.c_2 completion) {
        super(2, completion);
        this.scanner = scanner;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 completion) {
        return new MdnsStartCoroutine(scanner, completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object completion) {
        MdnsStartCoroutine ctc = new MdnsStartCoroutine(scanner, (T8.c_2) completion);
        Unit unit = Unit.INSTANCE;
        return ctc.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        U8.a_2 singletons = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);
        try {
            // Logged before the start call, so the line appears even when the start throws.
            Log.d("NetworkScanner", "mDNS: Starting NsdManager discovery...");
            NetworkScanner.startMdnsDiscovery(scanner);
        } catch (Exception e) {
            String str = "mDNS: NsdManager start failed: " + e.getMessage();
            int eLog = Log.e("NetworkScanner", str);
            // On failure the result is the Integer from Log.e, not Unit, so the two outcomes
            // differ by type.
            return Integer.valueOf(eLog);
        }
        return Unit.INSTANCE;
    }
}
