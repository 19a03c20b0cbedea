// Stands in for maio's entry class (jp.maio.sdk.android.MaioAds): only what the ad-quality SDK calls.
package jp.maio.sdk.android;

public class MaioAds {
    public static MaioAdsListenerInterface maioAdsListener;
    public static void setMaioAdsListener(MaioAdsListenerInterface maioAdsListener) { MaioAds.maioAdsListener = maioAdsListener; }
}
