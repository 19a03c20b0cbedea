package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of Smaato: the functions that read and hook its ad objects. */
public final class SmaatoRef extends AdapterSpec {
    public SmaatoRef(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new AdAssetHtmlGetter(this));
        functions.put(StringFog.decrypt("", ""), new AdBrandGetter(this));
        functions.put(StringFog.decrypt("", ""), new AdClickUrlGetter(this));
        functions.put(StringFog.decrypt("", ""), new AdCreativeIdFunction(this));
        functions.put(StringFog.decrypt("", ""), new AdSourceNameFunction(this));
        functions.put(StringFog.decrypt("", ""), new AdSpaceIdGetter(this));
        functions.put(StringFog.decrypt("", ""), new AdZoneIdFunction(this));
        functions.put(StringFog.decrypt("", ""), new BannerCreativeIdFunction(this));
        functions.put(StringFog.decrypt("", ""), new ClickTrackingUrlsGetter(this));
        functions.put(StringFog.decrypt("", ""), new ContentGetter(this));
        functions.put(StringFog.decrypt("", ""), new CustomEndCardFunction(this));
        functions.put(StringFog.decrypt("", ""), new EndCardCheck(this));
        functions.put(StringFog.decrypt("", ""), new EndCardEnabledGetter(this));
        functions.put(StringFog.decrypt("", ""), new InterstitialAdSpaceIdFunction(this));
        functions.put(StringFog.decrypt("", ""), new InterstitialListenerBinder(this));
        functions.put(StringFog.decrypt("", ""), new SevenAdsFunction(this));
        functions.put(StringFog.decrypt("", ""), new SkipOffsetFunction(this));
        functions.put(StringFog.decrypt("", ""), new VastGetter(this));
        functions.put(StringFog.decrypt("", ""), new VastScenarioCreativeDataFunction(this));
        functions.put(StringFog.decrypt("", ""), new VideoClickMapper(this));
        functions.put(StringFog.decrypt("", ""), new VideoClicksTrackingGetter(this));
        functions.put(StringFog.decrypt("", ""), new VideoSkipOffsetGetter(this));
        return functions;
    }
}
