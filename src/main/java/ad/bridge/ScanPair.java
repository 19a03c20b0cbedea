package ad.bridge;

/** A script's view filter: the function to call and the rule it runs in. */
public final class ScanPair {
    public final Object method;
    public final Object session;

    public ScanPair(MethodNode method, AdSession session) {
        this.method = method;
        this.session = session;
    }
}
