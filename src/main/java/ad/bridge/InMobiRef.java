package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of InMobi: the functions that read and hook its ad objects. */
public final class InMobiRef extends AdapterSpec {
    public InMobiRef(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new AdSetAdsGetter(this));
        functions.put(StringFog.decrypt("", ""), new CreativeTypeMapper(this));
        functions.put(StringFog.decrypt("", ""), new PlacementIdExtractor(this));
        return functions;
    }
}
