package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of maio: the functions that read and hook its ad objects. */
public final class MaioOwner extends AdapterSpec {
    public MaioOwner(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new MaioListenerSetter(this));
        return functions;
    }
}
