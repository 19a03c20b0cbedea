// Stands in for Yandex's ad info (com.yandex.mobile.ads.common.AdInfo): only what the ad-quality SDK calls.
package com.yandex.mobile.ads.common;

public class AdInfo {
    public final String adUnitId;
    public AdInfo(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
}
