// Stands in for myTarget's image data (com.my.target.common.models.ImageData): only what the ad-quality SDK calls.
package com.my.target.common.models;

public class ImageData {
}
