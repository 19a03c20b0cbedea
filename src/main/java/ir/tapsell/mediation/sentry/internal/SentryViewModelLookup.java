package ir.tapsell.mediation.sentry.internal;

import O6.M_2;
import O6.r_2;

import P8.v_2;

public abstract class SentryViewModelLookup {

    /**
     * The second argument is always v_2.b, whatever type is requested.
     */
    public static r_2 lookup(M_2 moshi, Class type, String path, String view) {
        return moshi.b(type, v_2.b, path);
    }
}
