/*
 * Forwards its three arguments unchanged to c_2.f and returns that string.
 */
package ir.tapsell.mediation.internal;

import A1.c_2;

public abstract class HashHelper {

    public static String hash(int adNetworkId, String adNetworkZoneKey, String hashKey) {
        return c_2.f(adNetworkId, adNetworkZoneKey, hashKey);
    }
}
