// Stands in for Unity Ads' banner view (com.unity3d.services.banners.BannerView): only what the ad-quality SDK calls.
package com.unity3d.services.banners;

public class BannerView {
    public String placementId;
    public String getPlacementId() { return placementId; }
    public IListener listener;
    public void setListener(IListener listener) { this.listener = listener; }
    public IListener getListener() { return listener; }
    /** Hears a banner. */
    public interface IListener { }
}
