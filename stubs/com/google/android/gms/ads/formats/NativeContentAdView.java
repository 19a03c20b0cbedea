// Stands in for Google Mobile Ads' content native ad view (com.google.android.gms.ads.formats.NativeContentAdView): only what the ad-quality SDK calls.
package com.google.android.gms.ads.formats;

public class NativeContentAdView {
    public Object bodyView;
    public Object getBodyView() { return bodyView; }
    public Object logoView;
    public Object getLogoView() { return logoView; }
}
