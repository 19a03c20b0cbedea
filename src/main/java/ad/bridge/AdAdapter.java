package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of HyBid: the functions that read and hook its ad objects. */
public final class AdAdapter extends AdapterSpec {
    public AdAdapter(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new AdJsExtractor(this));
        functions.put(StringFog.decrypt("", ""), new AdParamsEndCardClicksFunction(this));
        functions.put(StringFog.decrypt("", ""), new AppTokenFunction(this));
        functions.put(StringFog.decrypt("", ""), new AssetUrlGetter(this));
        functions.put(StringFog.decrypt("", ""), new CreativeTypeFunction(this));
        functions.put(StringFog.decrypt("", ""), new EndCardUrlExtractor(this));
        functions.put(StringFog.decrypt("", ""), new NativeCreativeIdGetter(this));
        functions.put(StringFog.decrypt("", ""), new VastInLineCreativesFunction(this));
        functions.put(StringFog.decrypt("", ""), new VideoAdParamsGetter(this));
        functions.put(StringFog.decrypt("", ""), new VideoAdRewardedFunction(this));
        functions.put(StringFog.decrypt("", ""), new VideoClicksFunction(this));
        functions.put(StringFog.decrypt("", ""), new VideoUrlsFunction(this));
        return functions;
    }
}
