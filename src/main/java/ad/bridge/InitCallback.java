package ad.bridge;

/** Runs when the init took longer than its timeout: the SDK goes on with its local settings. */
public final class InitCallback extends BaseTask {
    public final SdkRef sdk;

    public InitCallback(SdkRef sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void execute() {
        SdkState state = SdkInstance.getInstance();
        synchronized (state) {
            if (state.initialized) {
                return;
            }
            state.initialized = true;
        }
        AdLog.logWarning(SdkRef.TAG, "init timed out");
    }
}
