/*
 * Adapts one object to many single-method callback interfaces (futures, media tracks, window
 * insets, key events, channels, tasks and Play Billing listeners) by casting the stored target to
 * the type that each method expects. Methods that serve several cases switch on kind. Kinds not
 * matched explicitly fall into the else branch, so a mismatched pairing of kind and target fails
 * with ClassCastException only when the callback fires. The Play Billing listeners convert billing
 * results into plugin value objects and hand them to ResultDelivery with the target as
 * ResultCallback. The user-choice listener instead sends a message over a Flutter channel. target
 * is internal because onMessageReply reads it from a nested adapter.
 */
package app.bridge

import android.app.usage.UsageStatsManager
import android.location.LocationManager
import android.util.Log
import android.view.View
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import app.callback.ResultCallback
import billing.AlternativeTokenResponse
import billing.BillingConfigResult
import billing.BillingConverters
import billing.CallbackApi
import billing.ChannelReplyHandler
import billing.ChoiceDetails
import billing.ChoiceProduct
import billing.InAppMessageOutcome
import billing.InAppMessageStatus
import billing.ProductType
import billing.ResultDelivery
import camera.FutureHandle
import camera.OutputSurface
import channels.CallHandler
import channels.ChannelCall
import channels.ChannelCodec
import channels.ChannelResult
import channels.ReplyListener
import collections.Lists
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetails
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.InAppMessageResult
import com.android.billingclient.api.UserChoiceBillingListener
import com.android.billingclient.api.UserChoiceDetails
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.services.core.webview.WebView
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder
import com.yandex.div.internal.widget.tabs.BaseDivTabbedCardUi
import com.yandex.mobile.ads.flutter.banner.BannerAdCommandHandlerProvider
import com.yandex.mobile.ads.flutter.banner.BannerAdViewFactory
import completion.CompletionCallback
import errors.ErrorCode
import errors.PluginError
import futures.FutureCompleter
import futures.FutureResolver
import insets.InsetsListener
import insets.InsetsState
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.J5_2
import io.appmetrica.analytics.impl.d2_2
import io.appmetrica.analytics.impl.v2_2
import ir.tapsell.sdk.advertiser.TapsellAdActivity
import ir.tapsell.sdk.tpslbn
import jobs.DeferredValue
import jobs.JobHandle
import keys.KeyEventResponder
import messaging.ChannelSender
import org.json.JSONException
import org.json.JSONObject
import outcomes.ResultRegistry
import outcomes.ValueReply
import outcomes.VoidReply
import replies.ChannelReply
import results.ResultDispatch
import seeking.IndexConverter
import seeking.SeekMetadata
import suspension.ResumableCall
import tasks.CompleteListener
import tasks.FailureListener
import tasks.SuccessListener
import transform.FutureFunction
import java.util.ArrayList
import java.util.concurrent.ScheduledFuture
import java.lang.reflect.Constructor

/**
 * Shared callback object; [kind] selects which behaviour applies to [target].
 */
class CallbackAdapter(
    internal val target: Any,
    private val kind: Int
) : CompleteListener, FutureResolver, FunctionWithThrowable, FutureFunction,
    DefaultTrackSelector.TrackInfo.Factory,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    ObjectConstructor, InsetsListener, SuccessListener,
    CallHandler, ActivationBarrierCallback, tpslbn, ReplyListener,
    BaseDivTabbedCardUi.Input, IndexConverter, FailureListener,
    UserChoiceBillingListener, AlternativeBillingOnlyReportingDetailsListener,
    BillingConfigResponseListener, InAppMessageResponseListener {

    /**
     * Kind 2 stores the completer on a FutureHandle, kind 3 stores it as an OutputSurface's close
     * completer, and every other kind completes through a listener on a DeferredValue. The
     * returned strings are only descriptive labels.
     */
    override fun completeWith(completer: FutureCompleter?): Any {
        when (kind) {
            2 -> {
                val futureHandle = target as FutureHandle
                futureHandle.completer = completer
                return "SettableFuture hashCode: ${futureHandle.hashCode()}"
            }
            3 -> {
                val output = target as OutputSurface
                output.closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
            else -> {
                // The deferred is passed to CompletionCallback along with the completer, so the
                // listener can read the outcome from the same object it is registered on.
                val deferred: JobHandle = target as DeferredValue
                deferred.whenComplete(CompletionCallback(3, completer, deferred))
                return "Deferred.asListenableFuture"
            }
        }
    }

    /**
     * Converts a time in microseconds to a sample index as timeUs * sampleRate / 1,000,000,
     * clamped to [0, sampleCount - 1]. For example, 500000 µs at 44100 Hz gives 22050, which
     * becomes 9999 if sampleCount is 10000. A negative time gives 0.
     */
    override fun toBoundedIndex(timeUs: Long): Long {
        val metadata = target as SeekMetadata
        return Util.constrainValue(timeUs * metadata.sampleRate / 1_000_000L, 0L, metadata.sampleCount - 1L)
    }

    // FunctionWithThrowable's apply, kept apart from the ListenableFuture-returning apply below.
    override fun apply_2(input: Any?): Any? {
        // Kind 5 passes the input as a LocationManager. Every other kind uses target as d2_2 with
        // a UsageStatsManager. The nullable casts let a null input through instead of throwing.
        return when (kind) {
            5 -> io.appmetrica.analytics.location.impl.u_2.a(
                target as io.appmetrica.analytics.location.impl.u_2,
                input as LocationManager?
            )
            else -> v2_2.c(target as d2_2, input as UsageStatsManager?)
        }
    }

    override fun createAdaptiveTrackSelection(
        trackSelectionDefinition: ExoTrackSelection.Definition?
    ): ExoTrackSelection? {
        // kind is ignored here, so the target must always be a RandomTrackSelection.Factory.
        return RandomTrackSelection.Factory.a(
            target as RandomTrackSelection.Factory,
            trackSelectionDefinition
        )
    }

    override fun getTabs(): List<*>? {
        // The target itself is the tab list handed to the binder, and kind plays no part.
        val result = DivTabsBinder.a(target as ArrayList<*>)
        return result
    }

    /**
     * Expects a JSONObject carrying a boolean "handled". A null reply counts as false. A missing
     * or non-boolean key makes getBoolean throw JSONException, which is logged and also counts as
     * false. A reply that is not a JSONObject is not caught.
     */
    override fun onMessageReply(reply: Any?) {
        val handled = if (reply != null) {
            try {
                (reply as JSONObject).getBoolean("handled")
            } catch (e: JSONException) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
                false
            }
        } else {
            false
        }
        // The target is itself another CallbackAdapter, and that adapter's target is the
        // KeyEventResponder, so two levels are unwrapped.
        val wrapper = target as CallbackAdapter
        (wrapper.target as KeyEventResponder).onKeyEventHandled(handled)
    }

    override fun applyWindowInsets(view: View?, insets: InsetsState?): InsetsState? {
        // Kind 12 routes the insets through AndroidWebViewContainer, and every other kind routes
        // them through WebView.
        return when (kind) {
            12 -> AndroidWebViewContainer.b(
                target as AndroidWebViewContainer,
                view,
                insets
            )
            else -> WebView.a(
                target as WebView,
                view,
                insets
            )
        }
    }

    /**
     * Copies the external transaction id, token and products into a ChoiceDetails and sends it to
     * the Dart side. The reply is handled asynchronously and nothing is returned to Play Billing.
     */
    override fun userSelectedAlternativeBilling(userChoiceDetails: UserChoiceDetails) {
        val originalTransactionId = userChoiceDetails.originalExternalTransactionId
        val transactionToken = userChoiceDetails.externalTransactionToken
        val productList = userChoiceDetails.products

        // Keeps the product order. Only "subs" maps to SUBS, and both "inapp" and any unrecognised
        // type string map to INAPP.
        fun mapProducts(list: List<UserChoiceDetails.Product>): List<ChoiceProduct> {
            return list.map { product ->
                ChoiceProduct(
                    product.id,
                    product.offerToken,
                    when (product.type) {
                        "inapp" -> ProductType.INAPP
                        "subs" -> ProductType.SUBS
                        else -> ProductType.INAPP
                    }
                )
            }
        }

        val obj = ChoiceDetails(
            originalTransactionId,
            transactionToken,
            mapProducts(productList)
        )

        // The channel reply is routed to an app.flow.CallbackAdapter of kind 25 that wraps
        // MultiLambda(21).
        val callback = app.vpn.MultiLambda(21)
        val jo = app.flow.CallbackAdapter(callback, 25)

        val args = obj
        // A message reaches only the handler registered under this exact name, so the spelling and
        // case must match the receiving side.
        val channel = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling"
        // The codec is the shared instance held by CallbackApi, and the messenger comes from the
        // target CallbackApi.
        val codec: ChannelCodec = CallbackApi.codec.value

        val api = target as CallbackApi
        val messenger = api.messenger

        val messageCodec = codec
        val msglisner = channel

        val sender = ChannelSender(
            messenger,
            msglisner,
            messageCodec,
            null
        )

        // The single argument is wrapped in a one-element list. ChannelReplyHandler also receives
        // the channel name alongside the reply adapter.
        val message = Lists.of(args)
        val replyHandler = ChannelReplyHandler(2, jo, msglisner)

        sender.send(message, replyHandler)
    }

    override fun construct(): Any? {
        // Kind 10 treats the target as a reflective Constructor, and any other kind treats it as a
        // Class.
        return when (kind) {
            10 -> ConstructorConstructor.s(target as Constructor<*>)
            else -> ConstructorConstructor.e(target as Class<*>)
        }
    }

    override fun create(
        index: Int,
        group: TrackGroup?,
        intArray: IntArray?
    ): List<*>? {
        // kind is ignored. The renderer index, track group and int array pass straight through
        // with the target parameters.
        val result = DefaultTrackSelector.b(
            target as DefaultTrackSelector.Parameters,
            index,
            group,
            intArray
        )
        return result
    }

    override fun onFailure(exception: Exception) {
        // Every failure is reported as AUTHORIZE_FAILURE with the exception's message, which may
        // be null, and no extra details.
        val errorpurchase = PluginError(ErrorCode.AUTHORIZE_FAILURE, exception.message, null)
        ResultDispatch.sendError(target as ResultCallback, errorpurchase)
    }

    override fun onComplete(task: Task<*>) {
        // Kind 0 completes the holder's pending value with null whatever the task's outcome. Kind
        // 1 cancels the ScheduledFuture without interrupting it, because mayInterruptIfRunning is
        // false.
        when (kind) {
            0 -> {
                val holder = target as CallbackHolder
                holder.pending.complete(null)
            }
            1 -> {
                (target as ScheduledFuture<*>).cancel(false)
            }
            22 -> {
                val registry = ResultRegistry.instances
                // In kind 22, a true result from task.h() sends an empty success, and otherwise
                // task.e() is passed as the error.
                val isSuccess = task.h()
                val saver = target as VoidReply
                if (isSuccess) {
                    saver.success()
                } else {
                    saver.error(task.e())
                }
            }
            else -> {
                val registry = ResultRegistry.instances
                // Every other kind replies with task.f() when task.h() is true, and otherwise with
                // task.e() as the error.
                val isSuccess = task.h()
                val dest = target as ValueReply
                if (isSuccess) dest.success(task.f()) else dest.error(task.e())
            }
        }
    }

    override fun onAlternativeBillingOnlyTokenResponse(
        billingResult: BillingResult,
        alternativeBillingOnlyReportingDetails: AlternativeBillingOnlyReportingDetails?
    ) {
        val billingResponse = BillingConverters.toResponse(billingResult)
        // With no reporting details, the token becomes an empty string, so a result is still
        // delivered.
        val authenticationtoken = alternativeBillingOnlyReportingDetails?.externalTransactionToken ?: ""
        val purchasetoken = AlternativeTokenResponse(billingResponse, authenticationtoken)
        ResultDelivery.deliver(purchasetoken, target as ResultCallback)
    }

    override fun onInAppMessageResponse(inAppMessageResult: InAppMessageResult) {
        // Only code 1 maps to SUBSCRIPTION_STATUS_UPDATED. Code 0 and every other code map to
        // NO_ACTION_NEEDED.
        val inapp = when (inAppMessageResult.responseCode) {
            0 -> InAppMessageStatus.NO_ACTION_NEEDED
            1 -> InAppMessageStatus.SUBSCRIPTION_STATUS_UPDATED
            else -> InAppMessageStatus.NO_ACTION_NEEDED
        }
        // The purchase token is forwarded unchanged, including when it is null.
        val purchasetoken = InAppMessageOutcome(inapp, inAppMessageResult.purchaseToken)
        ResultDelivery.deliver(purchasetoken, target as ResultCallback)
    }

    override fun onBillingConfigResponse(billingResult: BillingResult, config: BillingConfig?) {
        val billingResponse = BillingConverters.toResponse(billingResult)
        // A null config yields an empty country code next to the converted billing response.
        val countrycode = config?.countryCode ?: ""
        val purchasetoken = BillingConfigResult(billingResponse, countrycode)
        ResultDelivery.deliver(purchasetoken, target as ResultCallback)
    }

    override fun apply(input: Any?): ListenableFuture<*>? {
        // Delegates to the wrapped adapter's invoke. A result that is neither null nor a
        // ListenableFuture throws ClassCastException.
        return (target as app.flow.CallbackAdapter).invoke(input) as ListenableFuture<*>?
    }

    override fun onMethodCall(call: ChannelCall, result: ChannelResult) {
        // The result must be a ChannelReply, or the cast fails before the banner handler runs.
        BannerAdViewFactory.c(target as BannerAdCommandHandlerProvider, call, result as ChannelReply)
    }

    /**
     * Forwards to a static routine with the target as TapsellAdActivity, and kind is ignored.
     */
    override fun tpsla() = TapsellAdActivity.b(target as TapsellAdActivity)

    /**
     * Forwards the barrier callback to J5_2.a with the target as J5_2.
     */
    override fun onWaitFinished() = J5_2.a(target as J5_2)

    override fun onSuccess(value: Any?) {
        // Forwards the success value together with the target, cast to ResumableCall, to the app
        // set id data source.
        AndroidAppSetIdDataSource.a(target as ResumableCall, value)
    }
}
