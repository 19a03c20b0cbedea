// Stands in for HyBid's entry class (net.pubnative.lite.sdk.HyBid): only what the ad-quality SDK calls.
package net.pubnative.lite.sdk;

public class HyBid {
    public static String appToken;
    public static String getAppToken() { return appToken; }
}
