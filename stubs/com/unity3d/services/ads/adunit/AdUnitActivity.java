// Stands in for Unity Ads' ad activity (com.unity3d.services.ads.adunit.AdUnitActivity): only what the ad-quality SDK calls.
package com.unity3d.services.ads.adunit;

public class AdUnitActivity {
}
