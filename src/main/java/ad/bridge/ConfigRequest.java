package ad.bridge;

/** A request for a config entry. */
public class ConfigRequest extends CopyableRequest {
    public ConfigRequest(String key, String placementId) {
        this.key = key;
        this.placementId = placementId;
    }
}
