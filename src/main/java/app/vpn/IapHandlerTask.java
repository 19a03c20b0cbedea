/*
 * Runs one Amazon IAP request against an AmazonIapHandler and answers the Flutter caller through a
 * ResultForwarder. In the registration branch, the first call moves handler.state from NONE to
 * WAITING and schedules a timeout action. Calls that still find WAITING join initListeners; later
 * calls reply with handler.enabled.
 */
package app.vpn;

import android.util.Log;

import com.amazon.device.iap.PurchasingService;

import app.iap.IapConnection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Amazon IAP handler task. Kind 0 replies null once the handler accepts the callback; any other
 * kind registers with the Amazon Appstore SDK if not yet done, then replies with the handler's
 * state or queues the callback while registration is pending.
 */
public final class IapHandlerTask implements Function0 {
    /**
     * Only 0 is treated specially; every other value takes the registration branch.
     */
    public final int kind;
    public final AmazonIapHandler handler;
    public final ResultForwarder callback;

    public IapHandlerTask(AmazonIapHandler handler, ResultForwarder callback, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        if (kind == 0) {
            // When ensureReady returns false, this task sends no reply itself.
            if (handler.ensureReady(callback)) {
                handler.requestRestore(null, true);
                callback.forward(null);
            }
        } else {
            if (!handler.disposed) {
                if (handler.state == RequestState.NONE) {
                    try {
                        IapConnection amazonIap = handler.channel;
                        Log.i("AmazonIAPHandler", "Registering with the Amazon Appstore SDK 2.10.7.0");
                        AmazonPurchasingListener listener = (AmazonPurchasingListener) amazonIap.listener;
                        // Registration uses the context stored on the channel's listener together
                        // with the listener itself, then enables pending purchases.
                        PurchasingService.registerListener(listener.context, listener);
                        PurchasingService.enablePendingPurchases();
                    } catch (Exception e) {
                        Log.e("AmazonIAPHandler", "Amazon IAP: registerListener failed", e);
                        boolean success = false;
                        // A failed registration replies false and returns before state changes, so
                        // state stays NONE and the next call tries registering again.
                        callback.forward(Boolean.valueOf(success));
                        return Unit.INSTANCE;
                    }
                    // State becomes WAITING only after both SDK calls return without throwing.
                    handler.state = RequestState.WAITING;
                    // 10000L is 10 seconds. The scheduled task is kept in initTimeoutCancel.
                    handler.initTimeoutCancel = MainThreadRunner.INSTANCE.runDelayed(10000L, new AmazonIapHandlerAction(handler, 0));
                }
                // User data and restore are requested on every call that reaches here;
                // requestRestore gets false, where the kind 0 path passes true.
                handler.requestUserData();
                handler.requestRestore(null, false);
                if (handler.state == RequestState.WAITING) {
                    // While registration is pending, the callback is added to initListeners and no
                    // reply is sent now.
                    handler.initListeners.add(callback);
                    return Unit.INSTANCE;
                }
                callback.forward(handler.enabled);
                return Unit.INSTANCE;
            }
            // The raw MethodChannel result is used here because ResultForwarder only offers
            // success.
            callback.callback.error("DISPOSED", "The Amazon IAP handler was disposed", null);
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
