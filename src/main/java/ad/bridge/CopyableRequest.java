package ad.bridge;

/** A request to the SDK's server that can be sent to another domain. */
public class CopyableRequest extends AdRequest2 {
    public CopyableRequest copyWith(String domain) {
        CopyableRequest copy = new CopyableRequest();
        copy.placementId = domain;
        copy.secure = secure;
        copy.url = url;
        copy.key = key;
        return copy;
    }
}
