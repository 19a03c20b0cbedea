/*
 * Retrofit endpoints of the mediation server, each marked WithAppKey. The enabled-networks query
 * takes a Continuation and is awaited as a suspend call, while the waterfall and report methods
 * return a Call that the caller must execute or enqueue itself.
 */
package ir.tapsell.mediation.internal;

import kotlin.coroutines.Continuation;

import ir.tapsell.mediation.core.network.WithAppKey;
import ir.tapsell.mediation.network.model.AdNetworksConfigResponse;
import ir.tapsell.mediation.network.model.WaterfallRequest;
import ir.tapsell.mediation.network.model.WaterfallResponse;
import ir.tapsell.mediation.report.Report;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MediatorApi {

    @WithAppKey
    @GET("api/v1/ad-network-app/enabled")
    Object getEnabledAdNetworks(Continuation<? super Response<AdNetworksConfigResponse>> continuation);

    @WithAppKey
    @POST("api/v1/waterfall/default")
    Call<Map<String, WaterfallResponse>> getDefaultWaterfall(@Body WaterfallRequest waterfallRequest);

    @WithAppKey
    @POST("api/v1/waterfall/zone/{zoneId}")
    Call<WaterfallResponse> getZoneWaterfall(@Header("request-id") String requestId, @Path("zoneId") String zoneId, @Body WaterfallRequest waterfallRequest);

    /**
     * Retrofit omits any header whose argument is null, so a null ntpTime, for example, sends the
     * report without an ntp-time header while the other headers still go out.
     */
    @WithAppKey
    @POST("api/v1/report")
    Call<ResponseBody> postReport(@Header("time") Long timeInMillis, @Header("ntp-time") Long ntpTime, @Header("google-ntp-time") Long googleNtpTime, @Header("timezone") String timezone, @Header("auto-timezone") Boolean autoTimezone, @Header("auto-time") Boolean autoTime, @Body List<Report> reportList);
}
