/*
 * Adapts a call on a rewarded video ad. The first argument is fetched through AdLog.getArg as a
 * RewardedVideoAd, and its ad metadata is returned as the call's result.
 */
package ad.bridge;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;

public final class AdMetadataFunction implements AdCallable
{
    public final GoogleAdsRef rewardSource;
    
    public AdMetadataFunction(final GoogleAdsRef rewardSource) {
        this.rewardSource = rewardSource;
    }
    
    @Override
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        final Class<RewardedVideoAd> clazz = RewardedVideoAd.class;
        // Throws NullPointerException when no reference was supplied, before the argument is read.
        this.rewardSource.getClass();
        return ((RewardedVideoAd)AdLog.getArg(list, 0, clazz)).getAdMetadata();
    }
}
