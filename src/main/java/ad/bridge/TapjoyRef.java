package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of Tapjoy: the functions that read and hook its ad objects. */
public final class TapjoyRef extends AdapterSpec {
    public TapjoyRef(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new LastUrlFunction(this));
        functions.put(StringFog.decrypt("", ""), new PlacementNameGetter(this));
        functions.put(StringFog.decrypt("", ""), new TapjoyVideoListenerGetter(this));
        return functions;
    }
}
