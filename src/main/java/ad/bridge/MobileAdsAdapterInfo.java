package ad.bridge;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class MobileAdsAdapterInfo extends AdapterInfo {
    @Override
    public final String getNetworkName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return MobileAds.class;
    }

    public final String getPackageName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final AdapterSpec createSpec() {
        return new GoogleResponseRef(StringFog.decrypt("", ""));
    }
}
