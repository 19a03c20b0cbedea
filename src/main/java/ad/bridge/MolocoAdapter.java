package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of Moloco: the functions that read and hook its ad objects. */
public final class MolocoAdapter extends AdapterSpec {
    public MolocoAdapter(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new BannerShowAction(this));
        functions.put(StringFog.decrypt("", ""), new BannerShowListenerMapper(this));
        return functions;
    }
}
