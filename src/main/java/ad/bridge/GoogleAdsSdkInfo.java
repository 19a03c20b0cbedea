/*
 * Describes the Google Mobile Ads SDK only while SdkDetector does not report a
 * MobileAdsAdapterInfo as present. When one is present, getNetworkName returns null and
 * getSdkClass throws ClassNotFoundException. createSpec returns an AdMobAdapter unless its guarded
 * class lookup throws, in which case it returns a GoogleAdsRef.
 */
package ad.bridge;

import com.google.android.gms.ads.MobileAds;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class GoogleAdsSdkInfo extends AdapterInfo {
    public GoogleAdsSdkInfo() {
    }

    @Override
    public final String getNetworkName() {
        return SdkDetector.isPresent(new MobileAdsAdapterInfo()) ? null : StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() throws ClassNotFoundException {
        if (!SdkDetector.isPresent(new MobileAdsAdapterInfo())) {
            return MobileAds.class;
        }
        throw new ClassNotFoundException();
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final AdapterSpec createSpec() {
        String str = "";
        try {
            // The class lookup runs only when this name comparison holds; any Throwable it raises
            // selects GoogleAdsRef instead of AdMobAdapter.
            if (AdLog.class.getName().equals(str)) {
                Class.forName(StringFog.decrypt(str, ""));
            }
        } catch (Throwable unused) {
            return new GoogleAdsRef(StringFog.decrypt(str, ""));
        }
        return new AdMobAdapter(StringFog.decrypt(str, ""));
    }
}
