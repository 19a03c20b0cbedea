// Stands in for Amazon Publisher Services' bid response (com.amazon.device.ads.DTBAdResponse): only what the ad-quality SDK calls.
package com.amazon.device.ads;

public class DTBAdResponse {
    public final java.util.Map<DTBAdSize, String> pricePoints = new java.util.HashMap<>();
    public String getPricePoints(DTBAdSize size) { return pricePoints.get(size); }
    public Object renderingBundle;
    public Object getRenderingBundle() { return renderingBundle; }
}
