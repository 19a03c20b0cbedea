// Stands in for Yandex's video listener (com.yandex.mobile.ads.common.VideoEventListener): only what the ad-quality SDK calls.
package com.yandex.mobile.ads.common;

public interface VideoEventListener {
}
