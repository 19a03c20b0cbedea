// Stands in for Google Mobile Ads' video controller of an ad (com.google.android.gms.ads.VideoController): only what the ad-quality SDK calls.
package com.google.android.gms.ads;

public class VideoController {
}
