package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.vungle.warren.VungleApiClient;

public final class VungleClientProvider extends ClientProviderBase {
    public VungleClientProvider(int i) {
        super(i);
    }

    @Override // ad.bridge.ClientProviderBase
    public final String getKey() {
        return StringFog.decrypt("", "");
    }

    @Override // ad.bridge.ClientProviderBase
    public final Class getClientClass() {
        return VungleApiClient.class;
    }

    @Override // ad.bridge.ClientProviderBase
    public final AdapterSpec createSpec() {
        return new VungleAdapterSpec(StringFog.decrypt("", ""));
    }
}
