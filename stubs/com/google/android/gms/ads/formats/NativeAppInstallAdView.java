// Stands in for Google Mobile Ads' app-install native ad view (com.google.android.gms.ads.formats.NativeAppInstallAdView): only what the ad-quality SDK calls.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAdView {
    public Object iconView;
    public Object getIconView() { return iconView; }
    public Object storeView;
    public Object getStoreView() { return storeView; }
}
