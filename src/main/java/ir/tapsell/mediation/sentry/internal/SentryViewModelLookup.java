package ir.tapsell.mediation.sentry.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Collections;

public abstract class SentryViewModelLookup {

    /**
     * The second argument is always the empty set, whatever type is requested.
     */
    public static JsonAdapter lookup(Moshi moshi, Class type, String path, String view) {
        return moshi.adapter(type, Collections.emptySet(), path);
    }
}
