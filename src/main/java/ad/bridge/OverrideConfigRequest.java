package ad.bridge;

/** A request for a config entry that the device's override replaces. */
public final class OverrideConfigRequest extends ConfigRequest {
    public final String override;

    public OverrideConfigRequest(String key, String placementId, String override) {
        super(key, placementId);
        this.override = override;
    }

    @Override
    public String getEndpoint() {
        return override;
    }
}
