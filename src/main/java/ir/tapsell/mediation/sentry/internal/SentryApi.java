/*
 * Single Retrofit endpoint for Sentry: each call supplies its target URL through @Url along with a
 * prebuilt body, and is awaited as a suspend call.
 */
package ir.tapsell.mediation.sentry.internal;

import kotlin.coroutines.Continuation;

import ir.tapsell.mediation.core.network.NoStandardHeaders;

import kotlin.Unit;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SentryApi {

    @POST
    @NoStandardHeaders
    Object post(@Url String url, @Body RequestBody requestBody, Continuation<? super Response<Unit>> continuation);
}
