package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

/** The key that signs the SDK's requests. */
public abstract class SigningKeys {
    public static final String TAG = StringFog.decrypt("", "");
    public static final String SECRET = StringFog.decrypt("", "");
}
