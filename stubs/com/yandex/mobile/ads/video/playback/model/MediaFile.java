// Stands in for Yandex's video media file (com.yandex.mobile.ads.video.playback.model.MediaFile): only what the ad-quality SDK calls.
package com.yandex.mobile.ads.video.playback.model;

public class MediaFile {
    public String url;
    public String getUrl() { return url; }
}
