package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of Meta Audience Network: the functions that read and hook its ad objects. */
public final class FacebookAdsChecker extends AdapterSpec {
    public FacebookAdsChecker(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new InterstitialListenerSetter(this));
        functions.put(StringFog.decrypt("", ""), new PlacementIdFunction(this));
        functions.put(StringFog.decrypt("", ""), new PlacementTypeFunction(this));
        return functions;
    }
}
