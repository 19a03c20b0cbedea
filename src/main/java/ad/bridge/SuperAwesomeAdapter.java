/*
 * Adapter info for AwesomeAds. It supplies a network name, an adapter version and the SDK class,
 * and createSpec builds a new DefaultAdapter spec on each call.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import tv.superawesome.sdk.publisher.AwesomeAds;

public final class SuperAwesomeAdapter extends AdapterInfo {
    @Override
    public final String getNetworkName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return AwesomeAds.class;
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final AdapterSpec createSpec() {
        return new DefaultAdapter(StringFog.decrypt("", ""));
    }
}
