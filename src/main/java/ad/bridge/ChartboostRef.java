package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of Chartboost: the functions that read and hook its ad objects. */
public final class ChartboostRef extends AdapterSpec {
    public ChartboostRef(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new ChartboostDelegateSetter(this));
        functions.put(StringFog.decrypt("", ""), new LocationFunction(this));
        functions.put(StringFog.decrypt("", ""), new WebViewEnabledCheck(this));
        return functions;
    }
}
