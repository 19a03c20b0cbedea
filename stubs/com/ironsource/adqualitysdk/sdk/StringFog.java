// Stands in for the string-hiding helper of the ad-quality SDK: it decodes nothing and hands the
// hidden text back as it is given.
package com.ironsource.adqualitysdk.sdk;

public final class StringFog {
    private StringFog() {
    }

    public static String decrypt(String data, String key) {
        return data;
    }
}
