package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.mintegral.msdk.MIntegralSDK;

public final class MintegralSdkInfo extends AdapterInfo
{
    @Override
    public final String getName() {
        return StringFog.decrypt("", "");
    }
    
    @Override
    public final Class getSdkClass() {
        return MIntegralSDK.class;
    }
    
    @Override
    public final String getKey() {
        return StringFog.decrypt("", "");
    }
    
    @Override
    public final AdapterSpec createSpec() {
        return new SimpleAdapterSpec(StringFog.decrypt("", ""));
    }
}
