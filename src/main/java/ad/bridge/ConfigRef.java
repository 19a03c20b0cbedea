package ad.bridge;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;

import java.util.LinkedHashMap;

/** The app's init settings: its user, the listener of a failed init and extra init parameters. */
public final class ConfigRef {
    public String userId;
    public ISAdQualityInitListener initListener;
    public final LinkedHashMap extras = new LinkedHashMap();
}
