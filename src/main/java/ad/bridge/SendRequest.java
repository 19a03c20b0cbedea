package ad.bridge;

/** Where events are kept before they are sent: the resolver that stores them and their key. */
public class SendRequest {
    public final AdResolver resolver;
    public final String key;

    public SendRequest(AdResolver resolver, String key) {
        this.resolver = resolver;
        this.key = key;
    }

    public static String tagOf(SendRequest request) {
        return AdLog.build("", "", request.key);
    }
}
