package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

/** The table of HyprMX: the functions that read and hook its ad objects. */
public final class AdOwner extends AdapterSpec {
    public boolean pending;

    public AdOwner(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        functions.put(StringFog.decrypt("", ""), new AdTypeGetter(this));
        return functions;
    }

    /** A tracked activity started: the functions wait for its end to be flushed. */
    public synchronized void onInit() {
        pending = true;
    }
}
