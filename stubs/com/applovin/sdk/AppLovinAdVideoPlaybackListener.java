// Stands in for AppLovin's video playback listener (com.applovin.sdk.AppLovinAdVideoPlaybackListener): only what the ad-quality SDK calls.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
}
