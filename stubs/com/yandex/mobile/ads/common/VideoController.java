// Stands in for Yandex's video controller (com.yandex.mobile.ads.common.VideoController): only what the ad-quality SDK calls.
package com.yandex.mobile.ads.common;

public class VideoController {
    public VideoEventListener videoEventListener;
    public void setVideoEventListener(VideoEventListener videoEventListener) { this.videoEventListener = videoEventListener; }
}
