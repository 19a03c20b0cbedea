package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of LevelPlay: the functions that read and hook its ad objects. */
public final class LevelPlayRef extends AdapterSpec {
    public LevelPlayRef(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new IronSourceImpressionDataGetter(this));
        functions.put(StringFog.decrypt("", ""), new LevelPlayImpressionListenerRegistrar(this));
        return functions;
    }
}
