package ad.bridge;

/** The SDK's view of a network's adapter: its version and whether it is ready or outdated. */
public final class Adapter {
    public final AdapterSpec spec;
    public String requiredVersion;

    public Adapter(AdapterSpec spec) {
        this.spec = spec;
    }

    public String getVersion() {
        return spec != null ? spec.getVersion() : null;
    }

    public String getAdapterVersion() {
        return getVersion();
    }

    public boolean isReady() {
        return spec != null && spec.state == 2;
    }

    public boolean isOutdated() {
        String version = getVersion();
        return version != null && requiredVersion != null && AdLog.compareVersions(version, requiredVersion) < 0;
    }
}
