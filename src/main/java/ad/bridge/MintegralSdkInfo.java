/*
 * Describes the Mintegral adapter. It names MIntegralSDK as the SDK class, returns network name
 * and adapter version strings from StringFog, and creates a MintegralRef as its spec.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.mintegral.msdk.MIntegralSDK;

public final class MintegralSdkInfo extends AdapterInfo
{
    @Override
    public final String getNetworkName() {
        return StringFog.decrypt("", "");
    }
    
    @Override
    public final Class getSdkClass() {
        return MIntegralSDK.class;
    }
    
    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }
    
    @Override
    public final AdapterSpec createSpec() {
        return new MintegralRef(StringFog.decrypt("", ""));
    }
}
