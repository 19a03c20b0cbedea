package billing;

import app.flow.ReplyAdapter;
import app.vpn.BillingReplyLogger;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The Play Billing client's PurchasesUpdatedListener: sends each update, with its purchases, to
 * Dart's onPurchasesUpdated. Moved here with its lines from the merged PurchaseCallbackHandler,
 * whose other kinds (camera sessions, identity credentials) can't compile; the delegate is Dart's
 * callback API.
 */
public final class PurchasesUpdatedCallback implements PurchasesUpdatedListener {
    public final Object delegate;

    public PurchasesUpdatedCallback(Object obj) {
        this.delegate = obj;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        BaseCommand baseCommand = BillingResultMapper.fromBillingResult(billingResult);
        List purchases = BillingResultMapper.fromPurchaseList(list);
        PurchasesResult purchasesResult = new PurchasesResult(baseCommand, purchases);
        BillingReplyLogger multiLambda = new BillingReplyLogger(23);
        ReplyAdapter replyAdapter = new ReplyAdapter(multiLambda, 25);
        InAppPurchaseApi api = (InAppPurchaseApi) this.delegate;
        String channelName = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated" + "";
        MessageCodec codec = (MessageCodec) InAppPurchaseApi.CODEC.getValue();
        BinaryMessenger messenger = api.messenger;
        new BasicMessageChannel(messenger, channelName, codec, null).send(CollectionsKt.listOf(purchasesResult), new ReplyHandler(0, replyAdapter, channelName));
    }
}
