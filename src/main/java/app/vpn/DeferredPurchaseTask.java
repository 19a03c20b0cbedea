/*
 * Carries one purchase response into onPurchaseResponse and holds back the call while the
 * handler's state is WAITING. Unlike DeferredPlanTask, variant 0 is the direct call and other
 * values are the gate. When the handler is waiting, the gate appends a variant-0 copy to the
 * handler's readyActions; otherwise it calls through immediately. The request id, result, receipt,
 * user id and user data pass through unchanged.
 */
package app.vpn;

import com.amazon.device.iap.model.RequestId;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredPurchaseTask implements Function0 {
    // 0: run the call directly; any other value: queue it while the handler is waiting, otherwise run it
    public final int variant;
    public final AmazonIapHandler this$0;
    public final RequestId $requestId;
    public final PurchaseResult $purchaseResult;
    public final ReceiptInfo $receipt;
    public final String $userId;
    public final String $userData;

    public DeferredPurchaseTask(AmazonIapHandler amazonIapHandler, RequestId requestId, PurchaseResult purchaseResult, ReceiptInfo receiptInfo, String userId, String userData, int variant) {
        this.variant = variant;
        this.this$0 = amazonIapHandler;
        this.$requestId = requestId;
        this.$purchaseResult = purchaseResult;
        this.$receipt = receiptInfo;
        this.$userId = userId;
        this.$userData = userData;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                RequestId requestId = this.$requestId;
                PurchaseResult purchaseResult = this.$purchaseResult;
                String userId = this.$userId;
                String userData = this.$userData;
                // Runs without checking disposed, so a queued copy still delivers after disposal.
                this.this$0.onPurchaseResponse(requestId, purchaseResult, this.$receipt, userId, userData);
                return Unit.INSTANCE;
            }
            default: {
                AmazonIapHandler amazonIapHandler = this.this$0;
                // A disposed handler gets nothing; the response is silently dropped.
                if (!amazonIapHandler.disposed) {
                    RequestState requestState = amazonIapHandler.state;
                    RequestState waiting = RequestState.WAITING;
                    RequestId requestId = this.$requestId;
                    PurchaseResult purchaseResult = this.$purchaseResult;
                    ReceiptInfo receiptInfo = this.$receipt;
                    String userId = this.$userId;
                    String userData = this.$userData;
                    if (requestState == waiting) {
                        // Queued with variant 0 so the later run goes straight to
                        // onPurchaseResponse instead of back through this gate; a gate variant
                        // here would re-queue while the state stays WAITING.
                        amazonIapHandler.readyActions.add(new DeferredPurchaseTask(amazonIapHandler, requestId, purchaseResult, receiptInfo, userId, userData, 0));
                    } else {
                        amazonIapHandler.onPurchaseResponse(requestId, purchaseResult, receiptInfo, userId, userData);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
