/*
 * Describes the Facebook ads SDK to the detection code. It gives a network name and an adapter
 * version string, names AdSettings as the class whose presence marks the SDK, and builds a
 * FacebookAdsChecker spec.
 */
package ad.bridge;

import com.facebook.ads.AdSettings;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class FacebookAdsSdkInfo extends AdapterInfo {
    public FacebookAdsSdkInfo() {
    }

    @Override
    public final String getNetworkName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return AdSettings.class;
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final AdapterSpec createSpec() {
        return new FacebookAdsChecker(StringFog.decrypt("", ""));
    }
}
