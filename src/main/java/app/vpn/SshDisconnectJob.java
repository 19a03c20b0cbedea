/*
 * Coroutine body that shuts down an SSH session through GarteNixService. The steps run in order:
 * log with startId, broadcast "disconnecting", holdIfSwitchOn(holdTimeout), cleanupAllProtocols,
 * finishTeardown(startId). An Exception anywhere in that chain is logged to AltEntryLog and
 * VlessDebugLogger and swallowed. The held and finishing flags let the catch redo only the hold
 * and teardown calls not yet reached, and the job returns Unit either way.
 */
package app.vpn;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import com.gartenix.android.GarteNixService;
import com.gartenix.android.vless.AltEntryLog;
import com.gartenix.android.vless.VlessDebugLogger;

public final class SshDisconnectJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int startId;
    public final GarteNixService service;
    /**
     * Handed as is to holdIfSwitchOn, on the normal path and in the catch.
     */
    public final long holdTimeout;

    public SshDisconnectJob(int startId, GarteNixService service, long holdTimeout, Continuation completion) {
        super(2, completion);
        this.startId = startId;
        this.service = service;
        this.holdTimeout = holdTimeout;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        GarteNixService service = this.service;
        long holdTimeout = this.holdTimeout;
        return new SshDisconnectJob(startId, service, holdTimeout, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        SshDisconnectJob job = (SshDisconnectJob) create((CoroutineScope) p1, (Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        long holdTimeout = this.holdTimeout;
        int startId = this.startId;
        GarteNixService service = this.service;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        boolean held = false;
        // Example: if holdIfSwitchOn throws, held stays false, so the catch calls holdIfSwitchOn a
        // second time and then finishTeardown; if that second hold also throws, finishTeardown is
        // skipped and the exception leaves the method.
        boolean finishing = false;

        try {
            AltEntryLog log = AltEntryLog.INSTANCE;
            log.d("GarteNixService", "\ud83d\udd35 Disconnecting SSH (startId=" + startId + ")");
            service.broadcastStateChange("disconnecting");
            service.holdIfSwitchOn(holdTimeout);
            held = true;
            service.cleanupAllProtocols();
            log.d("GarteNixService", "\u2705 SSH disconnected");
            finishing = true;
            service.finishTeardown(startId);
        } catch (Exception e) {
            AltEntryLog.INSTANCE.e("GarteNixService", "\u26a0\ufe0f SSH disconnect encountered issue (ignored): " + e.getMessage(), e);
            VlessDebugLogger.INSTANCE.logError("GarteNixService.disconnectSsh", "Disconnect hit an error (ignored)", e);
            if (!held) {
                service.holdIfSwitchOn(holdTimeout);
            }
            if (!finishing) {
                service.finishTeardown(startId);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
