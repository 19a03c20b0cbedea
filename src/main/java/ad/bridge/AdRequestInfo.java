package ad.bridge;

/** Who an ad request is for: its placement and network, and the adapter versions the rules support. */
public final class AdRequestInfo {
    public String key;
    public String name;
    public String placementId;
    public String details;
    public String networkId;
    public String networkName;
    public String minVersion = "0";
    public String maxVersion = "999";
}
