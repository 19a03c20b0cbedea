/*
 * Describes the InMobi network to the adapter framework: fixed network name and adapter version
 * strings, the InMobiSdk class, and a new InMobiRef spec built from a fixed string on each call.
 */
package ad.bridge;

import com.inmobi.sdk.InMobiSdk;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class InMobiAdapter extends AdapterInfo {
    @Override // ad.bridge.AdapterInfo
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override // ad.bridge.AdapterInfo
    public final AdapterSpec createSpec() {
        return new InMobiRef(StringFog.decrypt("", ""));
    }

    @Override // ad.bridge.AdapterInfo
    public final Class getSdkClass() {
        return InMobiSdk.class;
    }

    @Override // ad.bridge.AdapterInfo
    public final String getNetworkName() {
        return StringFog.decrypt("", "");
    }
}
