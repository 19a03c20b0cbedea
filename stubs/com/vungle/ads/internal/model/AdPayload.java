// Stands in for Vungle's ad payload (com.vungle.ads.internal.model.AdPayload): only what the ad-quality SDK calls.
package com.vungle.ads.internal.model;

public class AdPayload {
    /** An ad unit of the payload. */
    public static class AdUnit { public Object campaign; public Object getCampaign() { return campaign; } }
}
