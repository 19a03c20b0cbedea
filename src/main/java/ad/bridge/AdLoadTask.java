package ad.bridge;

/** Loads a placement's rules: the placement is tracked from now on. */
public final class AdLoadTask extends BaseTask {
    public final SdkRef sdk;
    public final AdRequest2 ad;
    public final String placementKey;

    public AdLoadTask(SdkRef sdk, AdRequest2 ad, String placementKey) {
        this.sdk = sdk;
        this.ad = ad;
        this.placementKey = placementKey;
    }

    @Override
    public final void execute() {
        synchronized (sdk) {
            sdk.adInfoMap.put(placementKey, SdkRef.createAdInfo(sdk, ad));
        }
    }
}
