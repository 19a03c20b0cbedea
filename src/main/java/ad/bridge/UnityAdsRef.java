package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;
import java.util.HashMap;

/** The table of Unity Ads: the functions that read and hook its ad objects, and the watcher of its web app. */
public final class UnityAdsRef extends AdapterSpec {
    public AdSession session;

    public UnityAdsRef(String name) {
        super(name);
    }

    @Override
    public HashMap getFactories() {
        HashMap functions = new HashMap();
        for (int kind = 0; kind < 17; kind++) {
            functions.put(StringFog.decrypt("", ""), new UnityAdsBridgeFunction(this, kind));
        }
        return functions;
    }

    /** Hands a call that the watched Unity web app got to the rule that watches it. */
    public void onCall(Object proxy, PurchaseCallbackHandler context, String event, Object[] args) {
        AdSession watcher;
        synchronized (this) {
            watcher = session;
        }
        if (watcher != null) {
            AdSession.record(watcher, event, false, false, Arrays.asList(args));
        }
    }
}
