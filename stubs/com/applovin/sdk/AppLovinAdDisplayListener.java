// Stands in for AppLovin's display listener (com.applovin.sdk.AppLovinAdDisplayListener): only what the ad-quality SDK calls.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
}
