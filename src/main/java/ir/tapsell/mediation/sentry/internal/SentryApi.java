package ir.tapsell.mediation.sentry.internal;

import T8.c_2;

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
    Object post(@Url String url, @Body RequestBody requestBody, c_2<? super Response<Unit>> continuation);
}
