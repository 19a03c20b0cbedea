// Stands in for Mintegral's campaign (com.mbridge.msdk.foundation.entity.CampaignEx): only what the ad-quality SDK calls.
package com.mbridge.msdk.foundation.entity;

public class CampaignEx {
    public String bannerHtml;
    public String getBannerHtml() { return bannerHtml; }
    public String bannerUrl;
    public String getBannerUrl() { return bannerUrl; }
    public String campaignUnitId;
    public String getCampaignUnitId() { return campaignUnitId; }
    public String clickURL;
    public String getClickURL() { return clickURL; }
    public String endScreenUrl;
    public String getEndScreenUrl() { return endScreenUrl; }
    public String htmlUrl;
    public String getHtmlUrl() { return htmlUrl; }
    public String iconUrl;
    public String getIconUrl() { return iconUrl; }
    public String imageUrl;
    public String getImageUrl() { return imageUrl; }
    public int linkType;
    public int getLinkType() { return linkType; }
}
