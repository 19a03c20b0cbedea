// Stands in for Smaato's ad model (com.smaato.sdk.ng.models.Ad): only what the ad-quality SDK calls.
package com.smaato.sdk.ng.models;

public class Ad {
    public final java.util.Map<String, String> assetHtml = new java.util.HashMap<>();
    public String getAssetHtml(String key) { return assetHtml.get(key); }
    public boolean brandAd;
    public boolean isBrandAd() { return brandAd; }
    public String contentInfoClickUrl;
    public String getContentInfoClickUrl() { return contentInfoClickUrl; }
    public String creativeId;
    public String getCreativeId() { return creativeId; }
    public String adSourceName;
    public String getAdSourceName() { return adSourceName; }
    public String zoneId;
    public String getZoneId() { return zoneId; }
    public boolean customEndCard;
    public boolean hasCustomEndCard() { return customEndCard; }
    public boolean endCard;
    public boolean hasEndCard() { return endCard; }
    public boolean endCardEnabled;
    public boolean isEndCardEnabled() { return endCardEnabled; }
    public Integer htmlSkipOffset;
    public Integer getHtmlSkipOffset() { return htmlSkipOffset; }
    public Integer videoRewardedSkipOffset;
    public Integer getVideoRewardedSkipOffset() { return videoRewardedSkipOffset; }
    public Integer videoSkipOffset;
    public Integer getVideoSkipOffset() { return videoSkipOffset; }
    public Object vast;
    public Object getVast() { return vast; }
}
