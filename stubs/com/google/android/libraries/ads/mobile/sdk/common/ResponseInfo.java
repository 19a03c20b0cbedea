// Stands in for the next-generation Google Mobile Ads response info (com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo): only what the ad-quality SDK calls.
package com.google.android.libraries.ads.mobile.sdk.common;

public class ResponseInfo {
    public Object loadedAdSourceResponseInfo;
    public Object getLoadedAdSourceResponseInfo() { return loadedAdSourceResponseInfo; }
}
