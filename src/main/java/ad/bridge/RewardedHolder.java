package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of BidMachine: the functions that read and hook its ad objects. */
public final class RewardedHolder extends AdapterSpec {
    public RewardedHolder(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new AdRequestPlacementFunction(this));
        functions.put(StringFog.decrypt("", ""), new RewardedListenerSetter(this));
        return functions;
    }
}
