/*
 * Produces a value on demand for a c9.a_2 slot, with the integer kind choosing what invoke
 * returns. The choices are a main-thread Handler, Unit, three GarteNixService factory results, a
 * millisecond reading, a fixed integer, or a ModeCallback.
 */
package app.vpn;

import android.os.Handler;
import android.os.Looper;

import com.gartenix.android.GarteNixService;

import app.callback.ModeCallback;
import kotlin.Unit;

// Lazy value supplier; [kind] selects the value that invoke() produces.
public final class SupplierFactory implements c9.a_2 {
    public final int kind;

    public SupplierFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        long epoch;
        switch (kind) {
            case 0:
                Looper mainLooper = Looper.getMainLooper();
                // A new Handler bound to the main looper is created on every call.
                return new Handler(mainLooper);
            case 1:
                return Unit.INSTANCE;
            case 2:
                Object instance = GarteNixService.createCustomTunnel();
                return instance;
            case 3:
                Object instance2 = GarteNixService.createTunnelListener();
                return instance2;
            case 4:
                Object instance3 = GarteNixService.createPppoeTunnel();
                return instance3;
            case 5:
                long nanoTime = System.nanoTime();
                // nanoTime counts from an arbitrary origin, so this is a monotonic millisecond
                // count, not wall-clock time; for example, 5,000,000,000 ns becomes 5000.
                epoch = nanoTime / 1000000L;
                Long epochMillis = epoch;
                return epochMillis;
            case 6:
                // Returned as a boxed Integer on every call.
                return 33554432;
            case 7:
                // Kinds 7 through 15 map to ModeCallback arguments 0, 1, 2, 2, 3, 5, 4, 6 and 7,
                // which do not follow kind order.
                return new ModeCallback(0);
            case 8:
                return new ModeCallback(1);
            case 9:
                return new ModeCallback(2);
            case 10:
                return new ModeCallback(2);
            case 11:
                return new ModeCallback(3);
            case 12:
                return new ModeCallback(5);
            case 13:
                return new ModeCallback(4);
            case 14:
                return new ModeCallback(6);
            case 15:
                return new ModeCallback(7);
            // Any kind outside 0 to 15, negative values included, falls through to
            // ModeCallback(7), the same as kind 15.
            default:
                return new ModeCallback(7);
        }
    }
}
