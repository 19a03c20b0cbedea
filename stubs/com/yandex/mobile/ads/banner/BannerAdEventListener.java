// Stands in for Yandex's banner listener (com.yandex.mobile.ads.banner.BannerAdEventListener): only what the ad-quality SDK calls.
package com.yandex.mobile.ads.banner;

public interface BannerAdEventListener {
}
