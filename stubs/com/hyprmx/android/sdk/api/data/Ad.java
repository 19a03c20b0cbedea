// Stands in for HyprMX's ad (com.hyprmx.android.sdk.api.data.Ad): only what the ad-quality SDK calls.
package com.hyprmx.android.sdk.api.data;

public class Ad {
    public String type;
}
