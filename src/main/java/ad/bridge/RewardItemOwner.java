package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of Pangle: the functions that read and hook its ad objects. */
public final class RewardItemOwner extends AdapterSpec {
    public RewardItemOwner(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new RewardNameGetter(this));
        functions.put(StringFog.decrypt("", ""), new TtConfigDataFunction(this));
        return functions;
    }
}
