package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of Amazon Publisher Services: the functions that read and hook its ad objects. */
public final class AmazonRef extends AdapterSpec {
    public AmazonRef(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new DtbAdTypeGetter(this));
        functions.put(StringFog.decrypt("", ""), new FetchFactoryGetter(this));
        functions.put(StringFog.decrypt("", ""), new InterstitialSizeFunction(this));
        functions.put(StringFog.decrypt("", ""), new PricePointsFunction(this));
        functions.put(StringFog.decrypt("", ""), new RenderingBundleGetter(this));
        return functions;
    }
}
