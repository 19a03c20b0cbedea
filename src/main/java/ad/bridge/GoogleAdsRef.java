package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of Google Mobile Ads: the functions that read and hook its ad objects. */
public class GoogleAdsRef extends AdapterSpec {
    public GoogleAdsRef(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new AdListenerExtractor(this));
        functions.put(StringFog.decrypt("", ""), new AdMetadataFunction(this));
        functions.put(StringFog.decrypt("", ""), new AdUnitIdGetter(this));
        functions.put(StringFog.decrypt("", ""), new AdViewSizeGetter(this));
        functions.put(StringFog.decrypt("", ""), new BodyViewGetter(this));
        functions.put(StringFog.decrypt("", ""), new IconViewFunction(this));
        functions.put(StringFog.decrypt("", ""), new IconViewGetter(this));
        functions.put(StringFog.decrypt("", ""), new ImageViewFunction(this));
        functions.put(StringFog.decrypt("", ""), new LogoViewGetter(this));
        functions.put(StringFog.decrypt("", ""), new NativeAdHeadlineViewFunction(this));
        functions.put(StringFog.decrypt("", ""), new NativeAdImageViewFunction(this));
        functions.put(StringFog.decrypt("", ""), new NativeAdvertiserViewGetter(this));
        functions.put(StringFog.decrypt("", ""), new NativeContentBodyViewGetter(this));
        functions.put(StringFog.decrypt("", ""), new NativeIconViewGetter(this));
        functions.put(StringFog.decrypt("", ""), new NativeStoreViewGetter(this));
        functions.put(StringFog.decrypt("", ""), new PriceViewGetter(this));
        functions.put(StringFog.decrypt("", ""), new PublisherAdUnitIdFunction(this));
        functions.put(StringFog.decrypt("", ""), new RewardAmountGetter(this));
        functions.put(StringFog.decrypt("", ""), new RewardedVideoListenerGetter(this));
        functions.put(StringFog.decrypt("", ""), new VideoControllerGetter(this));
        return functions;
    }
}
