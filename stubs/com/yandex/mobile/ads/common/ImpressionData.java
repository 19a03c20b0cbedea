// Stands in for Yandex's impression data (com.yandex.mobile.ads.common.ImpressionData): only what the ad-quality SDK calls.
package com.yandex.mobile.ads.common;

public class ImpressionData {
    public String rawData;
    public String getRawData() { return rawData; }
}
