// Stands in for Inneractive's unit display types (com.fyber.inneractive.sdk.config.enums.UnitDisplayType): only what the ad-quality SDK calls.
package com.fyber.inneractive.sdk.config.enums;

public enum UnitDisplayType {
    INTERSTITIAL, LANDSCAPE, MRECT, BANNER, REWARDED, SQUARE, VERTICAL, DEFAULT
}
