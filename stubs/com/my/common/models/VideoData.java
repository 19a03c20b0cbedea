// Stands in for myTarget's video data (com.my.target.common.models.VideoData): only what the ad-quality SDK calls.
package com.my.target.common.models;

public class VideoData {
}
