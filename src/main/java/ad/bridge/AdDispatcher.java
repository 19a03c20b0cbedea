package ad.bridge;

import java.util.LinkedHashMap;

/** Starts the SDK again for a target with its parameters, once its deferred start is due. */
public final class AdDispatcher {
    public final SdkRef sdk;

    public AdDispatcher(SdkRef sdk) {
        this.sdk = sdk;
    }

    public void dispatch(String target, LinkedHashMap params, AdCleanupTask cleanup) {
        sdk.load(sdk.context, params, cleanup);
    }
}
