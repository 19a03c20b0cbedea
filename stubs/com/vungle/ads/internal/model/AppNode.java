// Stands in for Vungle's app node (com.vungle.ads.internal.model.AppNode): only what the ad-quality SDK calls.
package com.vungle.ads.internal.model;

public class AppNode {
    public String appId;
    public String getAppId() { return appId; }
}
