// Stands in for Yandex's video ad (com.yandex.mobile.ads.video.playback.model.VideoAd): only what the ad-quality SDK calls.
package com.yandex.mobile.ads.video.playback.model;

public class VideoAd {
    public MediaFile mediaFile;
    public MediaFile getMediaFile() { return mediaFile; }
    public String info;
    public String getInfo() { return info; }
}
