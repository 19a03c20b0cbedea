// Stands in for Google Mobile Ads' native ad view (com.google.android.gms.ads.nativead.NativeAdView): only what the ad-quality SDK calls.
package com.google.android.gms.ads.nativead;

public class NativeAdView {
    public Object advertiserView;
    public Object getAdvertiserView() { return advertiserView; }
    public Object bodyView;
    public Object getBodyView() { return bodyView; }
    public Object iconView;
    public Object getIconView() { return iconView; }
    public Object imageView;
    public Object getImageView() { return imageView; }
    public Object priceView;
    public Object getPriceView() { return priceView; }
}
