package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of the older Mintegral SDK: the functions that read and hook its ad objects. */
public final class MintegralRef extends AdapterSpec {
    public MintegralRef(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new CampaignAdTypeGetter(this));
        functions.put(StringFog.decrypt("", ""), new CampaignAdvIdFunction(this));
        functions.put(StringFog.decrypt("", ""), new MintegralBannerListenerSetter(this));
        return functions;
    }
}
