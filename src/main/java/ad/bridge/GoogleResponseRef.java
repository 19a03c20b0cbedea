package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of Google's next-generation ads SDK: the functions that read and hook its ad objects. */
public final class GoogleResponseRef extends AdapterSpec {
    public GoogleResponseRef(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new LoadedAdSourceGetter(this));
        functions.put(StringFog.decrypt("", ""), new RewardedInterstitialMetadataGetter(this));
        functions.put(StringFog.decrypt("", ""), new RewardedInterstitialResponseInfoGetter(this));
        functions.put(StringFog.decrypt("", ""), new RewardedResponseInfoResolver(this));
        return functions;
    }
}
