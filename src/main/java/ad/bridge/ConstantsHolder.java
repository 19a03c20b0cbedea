package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

public abstract class ConstantsHolder {
    public static final int FLAG_NONE = 0;

    static {
        StringFog.decrypt("", "");
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
    }
}
