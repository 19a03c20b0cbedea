// Stands in for maio's listener (jp.maio.sdk.android.MaioAdsListenerInterface): only what the ad-quality SDK calls.
package jp.maio.sdk.android;

public interface MaioAdsListenerInterface {
}
