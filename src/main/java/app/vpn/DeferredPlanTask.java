/*
 * Carries one purchase-updates response into onPurchaseUpdatesResponse and holds back the call
 * while the handler's state is WAITING. The gate instance checks disposed and state on the handler
 * it shares with the queued copy. When the handler is waiting, the gate appends a copy to the
 * handler's readyActions list. The copy, once invoked from that list, skips both checks. All six
 * response values are passed through untouched, in the same order on both paths.
 */
package app.vpn;

import com.amazon.device.iap.model.RequestId;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

/**
 * Deferred call to onPurchaseUpdatesResponse on the IAP handler. Variant 0 is the gate; variant 1 is the
 * queued copy and runs unconditionally.
 */
public final class DeferredPlanTask implements Function0 {
    // 0: queue the call while the handler is waiting, otherwise run it; any other value: run it directly
    public final int variant;
    public final AmazonIapHandler this$0;
    public final RequestId $requestId;
    public final SupportResult $requestMode;
    public final ArrayList $skus;
    public final boolean $requestType;
    public final String $userId;
    public final String $sku;

    public DeferredPlanTask(AmazonIapHandler amazonIapHandler, RequestId requestId, SupportResult supportResult, ArrayList skus, boolean requestType, String userId, String sku, int variant) {
        this.variant = variant;
        this.this$0 = amazonIapHandler;
        this.$requestId = requestId;
        this.$requestMode = supportResult;
        this.$skus = skus;
        this.$requestType = requestType;
        this.$userId = userId;
        this.$sku = sku;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                AmazonIapHandler amazonIapHandler = this.this$0;
                // A disposed handler drops the response: nothing is queued or delivered, and Unit
                // is still returned.
                if (!amazonIapHandler.disposed) {
                    RequestState requestState = amazonIapHandler.state;
                    RequestState waiting = RequestState.WAITING;
                    RequestId requestId = this.$requestId;
                    SupportResult supportResult = this.$requestMode;
                    ArrayList skus = this.$skus;
                    boolean requestType = this.$requestType;
                    String userId = this.$userId;
                    String sku = this.$sku;
                    // Example: state WAITING queues the copy; NONE or DONE delivers the response
                    // right away.
                    if (requestState == waiting) {
                        // The copy is built with variant 1 so that running it later does not hit
                        // this gate again and re-queue itself while the state is still WAITING.
                        amazonIapHandler.readyActions.add(new DeferredPlanTask(amazonIapHandler, requestId, supportResult, skus, requestType, userId, sku, 1));
                    } else {
                        amazonIapHandler.onPurchaseUpdatesResponse(requestId, supportResult, skus, requestType, userId, sku);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                RequestId requestId = this.$requestId;
                SupportResult supportResult = this.$requestMode;
                ArrayList skus = this.$skus;
                String userId = this.$userId;
                String sku = this.$sku;
                // No disposed or state check here, so a queued copy runs even if the handler was
                // disposed after it was queued.
                this.this$0.onPurchaseUpdatesResponse(requestId, supportResult, skus, this.$requestType, userId, sku);
                return Unit.INSTANCE;
            }
        }
    }
}
