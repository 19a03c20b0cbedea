package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of Inneractive: the functions that read and hook its ad objects. */
public final class InneractiveOwner extends AdapterSpec {
    public InneractiveOwner(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new FullscreenAdGetter(this));
        functions.put(StringFog.decrypt("", ""), new ProcessedRequestFunction(this));
        functions.put(StringFog.decrypt("", ""), new SelectedContentGetter(this));
        functions.put(StringFog.decrypt("", ""), new UnitDisplayTypeMapper(this));
        functions.put(StringFog.decrypt("", ""), new WebViewIdGetter(this));
        return functions;
    }
}
