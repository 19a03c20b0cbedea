// Stands in for Smaato's rich media ad (com.smaato.sdk.richmedia.ad.RichMediaAdObject): only what the ad-quality SDK calls.
package com.smaato.sdk.richmedia.ad;

public class RichMediaAdObject {
    public String content;
    public String getContent() { return content; }
}
