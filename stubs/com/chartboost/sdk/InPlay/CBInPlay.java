// Stands in for Chartboost's in-play ad (com.chartboost.sdk.InPlay.CBInPlay): only what the ad-quality SDK calls.
package com.chartboost.sdk.InPlay;

public class CBInPlay {
    public String location;
    public String getLocation() { return location; }
}
