// Stands in for Smaato's VAST video clicks (com.smaato.sdk.video.vast.model.VideoClicks): only what the ad-quality SDK calls.
package com.smaato.sdk.video.vast.model;

public class VideoClicks {
    public String clickThrough;
    public java.util.List clickTrackings;
}
