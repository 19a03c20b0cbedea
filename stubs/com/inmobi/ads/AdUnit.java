// Stands in for InMobi's ad unit (com.inmobi.ads.AdUnit): only what the ad-quality SDK calls.
package com.inmobi.ads;

public class AdUnit {
    /** The kinds of InMobi creatives. */
    public enum AdCreativeType { AD_CREATIVE_TYPE_DISPLAY, AD_CREATIVE_TYPE_VIDEO, AD_CREATIVE_TYPE_UNSUPPORTED_OR_UNKNOWN }
}
