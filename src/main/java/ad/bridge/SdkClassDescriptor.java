/*
 * Describes several ad SDKs in one class, chosen by variant. Variant 0 maps to the Yandex
 * MobileAds class with YandexAdapterSpec. Variants 1 and 2 map to Unity classes with UnityAdsRef.
 * Variants 3 to 5, and any other value, map to IronSourceAdQuality with DefaultAdapter. Variant 1
 * steps aside whenever SdkDetector finds variant 2.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.adqualitysdk.sdk.StringFog;
import com.unity3d.services.UnityServices;
import com.unity3d.services.ads.adunit.AdUnitActivity;
import com.yandex.mobile.ads.common.MobileAds;

public class SdkClassDescriptor extends AdapterInfo {
    /**
     * Fixed at construction. Every switch below reads it, so a value outside 0 to 5 takes the
     * default branches.
     */
    public final int variant;

    public SdkClassDescriptor(int variant) {
        super();
        this.variant = variant;
    }

    @Override
    public String getNetworkName() {
        switch (this.variant) {
            case 0:
                return StringFog.decrypt("", "");
            case 1:
                // When variant 2 is present, variant 1 returns a null name, so the two Unity
                // descriptors do not both report.
                if (SdkDetector.isPresent(new SdkClassDescriptor(2))) {
                    return null;
                }
                return StringFog.decrypt("", "");
            case 2:
                return StringFog.decrypt("", "");
            case 3:
                return StringFog.decrypt("", "");
            case 4:
                return StringFog.decrypt("", "");
            case 5:
                return StringFog.decrypt("", "");
            default:
                return StringFog.decrypt("", "");
        }
    }

    @Override
    public Class getSdkClass() throws ClassNotFoundException {
        switch (this.variant) {
            case 0:
                return MobileAds.class;
            case 1:
                // This matches the null name above: when variant 2 is present, variant 1 acts as
                // if its class were absent.
                if (SdkDetector.isPresent(new SdkClassDescriptor(2))) {
                    throw new ClassNotFoundException();
                }
                // AdUnitActivity is used for variant 1, while variant 2 is identified by
                // UnityServices.
                return AdUnitActivity.class;
            case 2:
                return UnityServices.class;
            case 3:
                // Variants 3, 4, 5 and default return the same class and differ only in their
                // decrypted name, version and spec label.
                return IronSourceAdQuality.class;
            case 4:
                return IronSourceAdQuality.class;
            case 5:
                return IronSourceAdQuality.class;
            default:
                return IronSourceAdQuality.class;
        }
    }

    @Override
    public final String getAdapterVersion() {
        switch (this.variant) {
            case 0:
                return StringFog.decrypt("", "");
            case 1:
                return StringFog.decrypt("", "");
            case 2:
                return StringFog.decrypt("", "");
            case 3:
                return StringFog.decrypt("", "");
            case 4:
                return StringFog.decrypt("", "");
            case 5:
                return StringFog.decrypt("", "");
            default:
                return StringFog.decrypt("", "");
        }
    }

    @Override
    public AdapterSpec createSpec() {
        switch (this.variant) {
            case 0:
                // Each variant passes its own decrypted label to the spec, so variants that share
                // a spec type still build different specs.
                return new YandexAdapterSpec(StringFog.decrypt("", ""));
            case 1:
                return new UnityAdsRef(StringFog.decrypt("", ""));
            case 2:
                return new UnityAdsRef(StringFog.decrypt("", ""));
            case 3:
                return new DefaultAdapter(StringFog.decrypt("", ""));
            case 4:
                return new DefaultAdapter(StringFog.decrypt("", ""));
            case 5:
                return new DefaultAdapter(StringFog.decrypt("", ""));
            default:
                return new DefaultAdapter(StringFog.decrypt("", ""));
        }
    }
}
