// Stands in for Smaato's VAST media file scenario (com.smaato.sdk.video.vast.model.VastMediaFileScenario): only what the ad-quality SDK calls.
package com.smaato.sdk.video.vast.model;

public class VastMediaFileScenario {
    public Object vastScenarioCreativeData;
}
