/*
 * Describes the Inneractive network with a display name, the InneractiveAdManager class as its SDK
 * marker, an adapter version string, and a spec factory.
 */
package ad.bridge;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class InneractiveAdapter extends AdapterInfo {
    @Override
    public final String getNetworkName() {
        return StringFog.decrypt("",
                "");
    }

    @Override
    public final Class getSdkClass() {
        return InneractiveAdManager.class;
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final AdapterSpec createSpec() {
        return new InneractiveOwner(StringFog.decrypt("", ""));
    }
}
