/*
 * Adapter descriptor whose network name is a decrypted constant and whose SDK class is
 * VungleApiClient. Each createSpec call builds a new VungleAdapterSpec from another decrypted
 * constant.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.vungle.warren.VungleApiClient;

public final class VungleClientProvider extends AdapterInfo {
    public VungleClientProvider(int i) {
        super(i);
    }

    @Override // ad.bridge.AdapterInfo
    public final String getNetworkName() {
        return StringFog.decrypt("", "");
    }

    @Override // ad.bridge.AdapterInfo
    public final Class getSdkClass() {
        return VungleApiClient.class;
    }

    @Override // ad.bridge.AdapterInfo
    public final AdapterSpec createSpec() {
        return new VungleAdapterSpec(StringFog.decrypt("", ""));
    }
}
