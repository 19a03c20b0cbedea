/*
 * Returns the ad metadata of the Google RewardedInterstitialAd at argument index 0.
 */
package ad.bridge;

import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAd;

import java.util.ArrayList;

public final class RewardedInterstitialMetadataGetter implements AdCallable {
    public final GoogleResponseRef owner;

    public RewardedInterstitialMetadataGetter(GoogleResponseRef owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList instance,
            PurchaseCallbackHandler context) {
        // Fetches the argument through AdLog.getArg with the expected class, then reads
        // getAdMetadata from the typed result.
        return ((RewardedInterstitialAd) AdLog.getArg(instance, 0, RewardedInterstitialAd.class))
                .getAdMetadata();
    }
}
