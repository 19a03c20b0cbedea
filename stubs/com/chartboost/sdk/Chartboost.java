// Stands in for Chartboost's entry class (com.chartboost.sdk.Chartboost): only what the ad-quality SDK calls.
package com.chartboost.sdk;

public class Chartboost {
    public static ChartboostDelegate delegate;
    public static ChartboostDelegate getDelegate() { return delegate; }
    public static void setDelegate(ChartboostDelegate delegate) { Chartboost.delegate = delegate; }
    public static boolean webViewEnabled;
    public static boolean isWebViewEnabled() { return webViewEnabled; }
}
