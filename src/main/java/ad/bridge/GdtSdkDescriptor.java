/*
 * Describes the GDT SDK to AdapterInfo by returning a decrypted network name and adapter version,
 * GDTAdSdk as its SDK class, and a GdtAdapterSpec built from a decrypted label.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.qq.e.comm.managers.GDTAdSdk;

public final class GdtSdkDescriptor extends AdapterInfo {
    @Override
    public final String getNetworkName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return GDTAdSdk.class;
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final AdapterSpec createSpec() {
        return new GdtAdapterSpec(StringFog.decrypt("", ""));
    }
}
