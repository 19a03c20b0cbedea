// Stands in for the older Mintegral SDK's campaign (com.mintegral.msdk.base.entity.CampaignEx): only what the ad-quality SDK calls.
package com.mintegral.msdk.base.entity;

public class CampaignEx {
    public int adType;
    public int getAdType() { return adType; }
    public String advId;
    public String getAdvId() { return advId; }
}
