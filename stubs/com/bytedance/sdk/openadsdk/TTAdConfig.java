// Stands in for Pangle's config (com.bytedance.sdk.openadsdk.TTAdConfig): only what the ad-quality SDK calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public String data;
    public String getData() { return data; }
}
