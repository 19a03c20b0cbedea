/*
 * Dispatches a three-argument callback to one of three actions chosen by kind, acting on the
 * object held in target. Kind 0 unpacks an Integer progress and two Double speeds, then launches a
 * SpeedTestProgressJob for the target activity. Kind 1 passes the first argument as a Throwable to
 * a one-argument function, and every other kind releases a semaphore. The target's type must match
 * kind, or the cast throws ClassCastException.
 */
package app.vpn;

import com.gartenix.android.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.sync.Semaphore;

public final class FunctionAdapter implements Function3 {
    public final int kind;
    public final Object target;

    public FunctionAdapter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        Unit unit = Unit.INSTANCE;
        int currentKind = this.kind;
        Object obj = this.target;
        switch (currentKind) {
            case 0:
                int progress = ((Integer) first).intValue();
                double downloadSpeed = ((Double) second).doubleValue();
                double uploadSpeed = ((Double) third).doubleValue();
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                // The job runs in a new scope on the main dispatcher, and this method returns Unit
                // as soon as the launch is scheduled.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SpeedTestProgressJob(
                        (MainActivity) obj, progress, downloadSpeed, uploadSpeed, null));
                return unit;
            case 1:
                ((Function1) obj).invoke((Throwable) first);
                return unit;
            default:
                ((Semaphore) obj).release();
                return unit;
        }
    }
}
