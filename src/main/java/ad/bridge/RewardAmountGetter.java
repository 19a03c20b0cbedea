/*
 * Adapts a Google Ads reward lookup to AdCallable: call fetches the first argument as a RewardItem
 * through AdLog.getArg and returns its amount, boxed as an Integer.
 */
package ad.bridge;

import com.google.android.gms.ads.reward.RewardItem;

import java.util.ArrayList;

public final class RewardAmountGetter implements AdCallable {
    public final GoogleAdsRef googleAdsRef;

    public RewardAmountGetter(GoogleAdsRef googleAdsRef) {
        this.googleAdsRef = googleAdsRef;
    }

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler callbackHandler) {
        Class<RewardItem> itemClass = RewardItem.class;
        // Throws NullPointerException before the lookup when googleAdsRef is null.
        googleAdsRef.getClass();
        return ((RewardItem) AdLog.getArg(args, 0, itemClass)).getAmount();
    }
}
