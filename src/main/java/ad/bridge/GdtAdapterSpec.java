package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of GDT: the functions that read and hook its ad objects. */
public final class GdtAdapterSpec extends AdapterSpec {
    public GdtAdapterSpec(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new RewardVideoExtsGetter(this));
        functions.put(StringFog.decrypt("", ""), new RewardVideoTypeGetter(this));
        return functions;
    }
}
