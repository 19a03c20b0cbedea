/*
 * Routes a bridge call to one of thirteen Yandex ads SDK operations, chosen by the type code fixed
 * at construction. Each case casts argument 0 to the SDK type it expects. Setter cases also cast
 * argument 1 to the matching listener and return null, while getter cases return the SDK value.
 * Any code outside 0 to 11 falls to the rewarded-ad listener setter, so an unexpected code casts
 * argument 0 to RewardedAd.
 */
package ad.bridge;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdInfo;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.VideoController;
import com.yandex.mobile.ads.common.VideoEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.video.playback.model.MediaFile;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import java.util.ArrayList;

public final class AdEventDispatcher implements AdCallable {
    /**
     * Selects the switch branch in call; for example 5 returns the ad unit id of an AdInfo, and 9
     * returns the amount of a Reward.
     */
    public final int type;
    public final YandexAdapterSpec source;

    public AdEventDispatcher(YandexAdapterSpec adEventSource, int i) {
        this.type = i;
        this.source = adEventSource;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        // Arguments are read by position, so callers must put the SDK object at index 0 and, for
        // listener setters, the listener at index 1; a wrong type throws ClassCastException.
        switch (this.type) {
            case 0:
                ((InterstitialAd) arrayList.get(0)).setAdEventListener((InterstitialAdEventListener) arrayList.get(1));
                return null;
            case 1:
                return ((MediaFile) arrayList.get(0)).getUrl();
            case 2:
                return ((VideoAd) arrayList.get(0)).getMediaFile();
            case 3:
                return ((VideoAd) arrayList.get(0)).getInfo();
            case 4:
                ((BannerAdView) arrayList.get(0)).setBannerAdEventListener((BannerAdEventListener) arrayList.get(1));
                return null;
            case 5:
                return ((AdInfo) arrayList.get(0)).getAdUnitId();
            case 6:
                return ((ImpressionData) arrayList.get(0)).getRawData();
            case 7:
                ((VideoController) arrayList.get(0)).setVideoEventListener((VideoEventListener) arrayList.get(1));
                return null;
            case 8:
                return ((InterstitialAd) arrayList.get(0)).getInfo();
            case 9:
                return ((Reward) arrayList.get(0)).getAmount();
            case 10:
                return ((Reward) arrayList.get(0)).getType();
            case 11:
                return ((RewardedAd) arrayList.get(0)).getInfo();
            default:
                ((RewardedAd) arrayList.get(0)).setAdEventListener((RewardedAdEventListener) arrayList.get(1));
                return null;
        }
    }
}
