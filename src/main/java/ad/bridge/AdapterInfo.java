package ad.bridge;

/**
 * Describes an ad network the SDK can inspect: its name, a class of its SDK that tells whether the
 * app has it, its version key and the table of functions on its objects.
 */
public abstract class AdapterInfo {
    public final int kind;
    public String versionKey;

    public AdapterInfo() {
        this(0);
    }

    public AdapterInfo(int kind) {
        this.kind = kind;
    }

    public abstract String getNetworkName();

    public abstract Class getSdkClass() throws ClassNotFoundException;

    public String getAdapterVersion() {
        return null;
    }

    public abstract AdapterSpec createSpec();

    /** The network's version, read from its table. */
    public String read(String key) {
        AdapterSpec spec = createSpec();
        return spec != null ? spec.getVersion() : null;
    }
}
