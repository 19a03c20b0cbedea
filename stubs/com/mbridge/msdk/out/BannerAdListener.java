// Stands in for Mintegral's banner listener (com.mbridge.msdk.out.BannerAdListener): only what the ad-quality SDK calls.
package com.mbridge.msdk.out;

public interface BannerAdListener {
}
