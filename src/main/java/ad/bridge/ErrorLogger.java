package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class ErrorLogger {
    public static final int DEFAULT_FLAGS = 0;

    static {
        StringFog.decrypt("", "");
    }

    public static void logError(String tag, String message, Throwable error, AdException errorCode) {
        String logTag = AdLog.build("", "", tag);
        String errorHash = Integer.toHexString(message.hashCode());
        try {
            AdLog.reportError(logTag, message, errorHash, error, errorCode, null, true, false, false);
        } catch (Throwable ignoredIssue) {
        }
    }
}
