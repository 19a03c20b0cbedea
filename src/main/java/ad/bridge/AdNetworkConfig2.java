package ad.bridge;

/** The script a rule runs: its kind and name. */
public final class AdNetworkConfig2 {
    public final String kind;
    public final String name;

    public AdNetworkConfig2(String kind, String name) {
        this.kind = kind;
        this.name = name;
    }
}
