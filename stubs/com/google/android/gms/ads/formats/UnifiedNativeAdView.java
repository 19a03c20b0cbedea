// Stands in for Google Mobile Ads' older native ad view (com.google.android.gms.ads.formats.UnifiedNativeAdView): only what the ad-quality SDK calls.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAdView {
    public Object headlineView;
    public Object getHeadlineView() { return headlineView; }
    public Object iconView;
    public Object getIconView() { return iconView; }
    public Object imageView;
    public Object getImageView() { return imageView; }
}
