// Stands in for the older Mintegral SDK's banner listener (com.mintegral.msdk.out.BannerAdListener): only what the ad-quality SDK calls.
package com.mintegral.msdk.out;

public interface BannerAdListener {
}
