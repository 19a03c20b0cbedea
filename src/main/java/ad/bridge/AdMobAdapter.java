/*
 * Adapter spec for Google Mobile Ads. It reports the MobileAds version string and maps one class
 * name to VersionInfo, leaving every other name to the parent.
 */
package ad.bridge;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VersionInfo;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class AdMobAdapter extends GoogleAdsRef {
    public static final String VERSION_CLASS_NAME = StringFog.decrypt("", "");

    public AdMobAdapter(String str) {
        super(str);
    }

    @Override // ad.bridge.AdapterSpec
    public final String getVersion() {
        return MobileAds.getVersion().toString();
    }

    @Override // ad.bridge.AdapterSpec
    public final Class resolveClass(String str) {
        // The hash test is a quick pre-filter. equals() confirms the match, so a hash collision
        // falls through to super.
        if (str.hashCode() == -1938329210 && str.equals(VERSION_CLASS_NAME)) {
            return VersionInfo.class;
        }
        return super.resolveClass(str);
    }
}
