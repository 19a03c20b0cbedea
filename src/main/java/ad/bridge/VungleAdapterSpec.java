package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of Vungle: the functions that read and hook its ad objects. */
public final class VungleAdapterSpec extends AdapterSpec {
    public VungleAdapterSpec(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new AppIdFunction(this));
        functions.put(StringFog.decrypt("", ""), new CampaignFunction(this));
        return functions;
    }
}
