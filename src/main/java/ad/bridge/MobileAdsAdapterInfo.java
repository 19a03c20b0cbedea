package ad.bridge;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class MobileAdsAdapterInfo extends AdapterInfo {
    @Override
    public final String getName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return MobileAds.class;
    }

    @Override
    public final String getPackageName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final String getVersionString() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final AdapterSpec getSpec() {
        return new GoogleResponseRef(StringFog.decrypt("", ""));
    }
}
