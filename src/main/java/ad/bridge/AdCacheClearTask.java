/*
 * When run, empties the cache of the ad unit it was built with.
 */
package ad.bridge;

public final class AdCacheClearTask extends BaseTask {
    public final AdUnit ad;

    public AdCacheClearTask(AdUnit ad) {
        this.ad = ad;
    }

    @Override
    public final void execute() {
        ad.cache.clear();
    }
}
