package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

/** The tag of the SDK's network log. */
public abstract class NetworkLog {
    public static final String TAG = StringFog.decrypt("", "");
}
