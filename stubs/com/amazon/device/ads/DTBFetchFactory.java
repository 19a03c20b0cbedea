// Stands in for Amazon Publisher Services' fetch factory (com.amazon.device.ads.DTBFetchFactory): only what the ad-quality SDK calls.
package com.amazon.device.ads;

public class DTBFetchFactory {
    private static final DTBFetchFactory instance = new DTBFetchFactory();
    public static DTBFetchFactory getInstance() { return instance; }
}
