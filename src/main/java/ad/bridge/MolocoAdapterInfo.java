/*
 * Describes one adapter to the generic AdapterInfo code: a network name, an adapter version
 * string, the Moloco SDK class and a way to build the adapter.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.moloco.sdk.publisher.Moloco;

public final class MolocoAdapterInfo extends AdapterInfo {
    @Override
    public final String getNetworkName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return Moloco.class;
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final AdapterSpec createSpec() {
        // Each call builds a new MolocoAdapter rather than reusing an earlier one.
        return new MolocoAdapter(StringFog.decrypt("", ""));
    }
}
