// Stands in for Smaato's ad response (com.smaato.sdk.core.mvvm.model.AdResponse): only what the ad-quality SDK calls.
package com.smaato.sdk.core.mvvm.model;

public class AdResponse {
    public java.util.List clickTrackingUrls;
    public java.util.List getClickTrackingUrls() { return clickTrackingUrls; }
}
