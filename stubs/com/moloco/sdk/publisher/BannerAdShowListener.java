// Stands in for Moloco's banner show listener (com.moloco.sdk.publisher.BannerAdShowListener): only what the ad-quality SDK calls.
package com.moloco.sdk.publisher;

public interface BannerAdShowListener {
}
