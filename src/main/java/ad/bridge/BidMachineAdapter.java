/*
 * Supplies BidMachine's network name, the SDK class that identifies it, an adapter version string,
 * and a factory for its adapter spec.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import io.bidmachine.BidMachine;

public final class BidMachineAdapter extends AdapterInfo {
    @Override
    public final String getNetworkName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return BidMachine.class;
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final AdapterSpec createSpec() {
        return new RewardedHolder(StringFog.decrypt("", ""));
    }
}
