package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import tv.superawesome.sdk.publisher.AwesomeAds;

public final class SuperAwesomeAdapter extends AdapterInfo {
    @Override
    public final String getAdapterId() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getAdapterClass() {
        return AwesomeAds.class;
    }

    @Override
    public final String getAdapterKey() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final AdapterSpec createRequest() {
        return new AdRequestInfo(StringFog.decrypt("", ""));
    }
}
