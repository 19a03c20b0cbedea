// Stands in for myTarget's audio data (com.my.target.common.models.AudioData): only what the ad-quality SDK calls.
package com.my.target.common.models;

public class AudioData {
}
