// Stands in for Yandex's entry class (com.yandex.mobile.ads.common.MobileAds): only what the ad-quality SDK calls.
package com.yandex.mobile.ads.common;

public class MobileAds {
}
