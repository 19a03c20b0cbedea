package ad.bridge;

import java.nio.charset.StandardCharsets;

/** The app an encrypted request comes from, as the request's associated data names it. */
public final class AppContext {
    public final String packageName;
    public final String appKey;

    public AppContext(String packageName, String appKey) {
        this.packageName = packageName;
        this.appKey = appKey;
    }

    public byte[] toBytes() {
        return (packageName + '/' + appKey).getBytes(StandardCharsets.UTF_8);
    }
}
