/*
 * Packs an integer selector and two untyped slots into one object that can be handed to several
 * unrelated callback interfaces: a component value factory, a media analytics event, a task
 * completion, an ad-id listener and a billing product-details response. Each callback casts data
 * and type to the classes it expects, and most of them also branch on state to pick the cast and
 * the target call. The constructor values must therefore match the callback the object is
 * registered for, or the cast throws ClassCastException. All three fields are set once in a
 * constructor and never reassigned.
 */
package app.dispatch

import android.app.Application
import android.content.Context
import android.os.Trace
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.drm.KeyRequestInfo
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.google.android.gms.tasks.Task
import com.google.crypto.tink.internal.G_2
import com.google.crypto.tink.internal.H_2
import com.google.firebase.FirebaseCommonRegistrar
import com.yandex.div.core.expression.local.ExpressionsRuntimeProvider
import com.yandex.div.core.view2.errors.ErrorCollector
import com.yandex.div.evaluable.StoredValueProvider
import com.yandex.div.internal.widget.tabs.TabTitlesLayoutView
import components.ComponentEntry
import components.ComponentLookup
import components.ValueFactory
import info.AppInfoSource
import ir.tapsell.sdk.TapsellPlatformController
import ir.tapsell.sdk.core.TapsellAdvertisingIdProvider
import keys.KeySource
import listeners.TaskCompletionListener
import reporting.ErrorReporter
import billing.BillingEventSender
import billing.BillingResultMapper
import scripting.PlatformOneTimeOffer
import scripting.PlatformPricingPhase
import scripting.PlatformProductDetails
import billing.PlatformSubscriptionOfferDetails
import billing.PlatformUnfetchedProduct
import scripting.ProductCache
import scripting.ProductQueryResult
import billing.ProductType2
import scripting.PurchaseManager
import scripting.RecurrenceMode
import app.callback.AnalyticsWrapper
import app.callback.ResultCallback
import java.security.GeneralSecurityException

class Dispatcher : ValueFactory, StoredValueProvider, ListenerSet.Event<AnalyticsListener>,
    TapsellAdvertisingIdProvider.AdvertisingIdListener, TabTitlesLayoutView.OnScrollChangedListener,
    TaskCompletionListener, ProductDetailsResponseListener {

    /**
     * Selector read by buildValue, invoke and onComplete to choose a branch; the two-argument
     * constructor fixes it at 15.
     */
    val state: Int
    /**
     * Untyped payloads whose real class depends on state and on which callback runs; each method's
     * casts show what it expects here.
     */
    val data: Any
    val type: Any

    constructor(
        state: Int,
        data: Any,
        type: Any
    ) {
        this.state = state
        this.data = data
        this.type = type
    }

    /**
     * Builds the object used for ad-id termination: the string goes into data and the Application
     * into type, the reverse of the parameter order, which matches the casts in onAdIdTermination.
     */
    constructor(
        data: Application,
        type: String
    ) {
        this.state = 15
        this.data = type
        this.type = data
    }

    /**
     * Casts data and type to the classes this call needs and passes the key from owner; a security
     * failure inside propagates as GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    fun deriveKey(owner: KeySource): Any = (this.data as G_2).a(owner.key(), (this.type as H_2).b())

    /**
     * Evaluates the expression with data as the runtime provider and type as the error collector,
     * returning whatever the static call yields, possibly null.
     */
    fun evaluate(expression: String): Any? = ExpressionsRuntimeProvider.a(this.data as ExpressionsRuntimeProvider, this.type as ErrorCollector, expression)

    override fun buildValue(args: ComponentLookup): Any = when (state) {
        // State 0 computes one string about the app or device, chosen by the kind of the
        // AppInfoSource in type, and pairs it with the name held in data.
        0 -> {
            val context = args.get(Context::class.java) as Context

            val data = when ((this.type as AppInfoSource).kind) {
                // Kinds 9 and 10 read SDK levels from applicationInfo; a null info yields an empty
                // string rather than failing.
                9 -> context.applicationInfo?.targetSdkVersion?.toString().orEmpty()
                10 -> context.applicationInfo?.minSdkVersion?.toString().orEmpty()
                // Features are tested in this order and the first match wins, so a device
                // reporting both television and watch gives tv; no match gives an empty string.
                11 -> when {
                    context.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
                    context.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
                    context.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                    context.packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                    else -> ""
                }
                else -> context.packageManager.getInstallerPackageName(context.packageName).let {
                    // Any other kind falls through to the installer package name: null, meaning no
                    // installer is recorded, gives an empty string, otherwise the name is passed
                    // through FirebaseCommonRegistrar.a.
                    if (it != null) {
                        FirebaseCommonRegistrar.a(it)
                    } else {
                        ""
                    }
                }
            }

            EvaluatedValue(this.data as String, data)
        }
        else -> {
            // Any other state delegates to the wrapped entry's factory, inside a trace section
            // named after key.
            val key = this.data as String
            val expression = this.type as ComponentEntry

            // The finally block ends the section even when the build throws, so begin and end
            // calls stay paired on this thread.
            try {
                Trace.beginSection(key)
                expression.factory.buildValue(args)
            } finally {
                Trace.endSection()
            }
        }
    }

    /**
     * Each state from 3 to 12 picks one typed analytics dispatch, with data as the event time;
     * every other state, including 0 to 2, is treated as a cue-group event. For example, state 8
     * casts type to Tracks and forwards to DefaultAnalyticsCollector.w.
     */
    override fun invoke(listener: AnalyticsListener) = when (state) {
        3 -> DefaultAnalyticsCollector.H(
            this.data as AnalyticsListener.EventTime,
            this.type as PlaybackParameters,
            listener
        )
        4 -> DefaultAnalyticsCollector.a(
            this.data as AnalyticsListener.EventTime,
            this.type as TrackSelectionParameters,
            listener
        )
        5 -> DefaultAnalyticsCollector.c0(
            this.data as AnalyticsListener.EventTime,
            this.type as Player.Commands,
            listener
        )
        6 -> DefaultAnalyticsCollector.g(
            this.data as AnalyticsListener.EventTime,
            this.type as AudioAttributes,
            listener
        )
        7 -> DefaultAnalyticsCollector.D(
            this.data as AnalyticsListener.EventTime,
            this.type as Metadata,
            listener
        )
        8 -> DefaultAnalyticsCollector.w(
            this.data as AnalyticsListener.EventTime,
            this.type as Tracks,
            listener
        )
        9 -> DefaultAnalyticsCollector.e0(
            this.data as AnalyticsListener.EventTime,
            this.type as KeyRequestInfo,
            listener
        )
        10 -> DefaultAnalyticsCollector.L(
            this.data as AnalyticsListener.EventTime,
            this.type as List<Cue>,
            listener
        )
        11 -> DefaultAnalyticsCollector.z(
            this.data as AnalyticsListener.EventTime,
            this.type as DeviceInfo,
            listener
        )
        12 -> DefaultAnalyticsCollector.p(
            this.data as AnalyticsListener.EventTime,
            this.type as VideoSize,
            listener
        )
        else -> DefaultAnalyticsCollector.j0(
            this.data as AnalyticsListener.EventTime,
            this.type as CueGroup,
            listener
        )
    }

    /**
     * Forwards the Application and the string stored by the two-argument constructor.
     */
    override fun onAdIdTermination() {
        TapsellPlatformController.b(this.type as Application, this.data as String)
    }

    override fun onComplete(task: Task<*>) {
        when (state) {
            // These states log the task outcome through the ResultCallback held in type.
            17, 18, 20, 21, 23, 24, 25, 26 -> {
                AnalyticsWrapper.logTaskResult(
                    task,
                    this.type as ResultCallback
                )
            }
            // States 19 and 22 take the error-logging path instead.
            19, 22 -> {
                AnalyticsWrapper.logTaskError(
                    task,
                    this.type as ResultCallback
                )
            }
            else -> {
                // Any other state reports to an ErrorReporter in type; the boolean from task.h()
                // decides between the value from task.f() and the exception from task.e().
                val successful = task.h()
                val reporter = this.type as ErrorReporter
                if (successful) {
                    reporter.success(task.f())
                } else {
                    val exception = task.e()
                    // errorMessage stays null when there is no exception, while the details map
                    // gets a fallback message; the code entry is always unknown.
                    val errorMessage: String? = exception?.message
                    val errorDetails: HashMap<String, Any?> = hashMapOf("code" to "unknown")
                    if (exception != null) {
                        errorDetails["message"] = exception.message
                    } else {
                        errorDetails["message"] = "An unknown error has occurred."
                    }

                    reporter.error("firebase_messaging", errorMessage, errorDetails)
                }
            }
        }
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, queryResult: QueryProductDetailsResult) {
        // Caches each returned product under its id, so a later response with the same id replaces
        // the earlier entry; a null list caches nothing.
        val instance = this.data as ProductCache

        queryResult.productDetailsList?.forEach { instance.detailsById[it.productId] = it }

        // The billing status is mapped once and sent together with the converted lists.
        val platformException = BillingResultMapper.fromBillingResult(billingResult)
        // Converts each product to its platform form, and a null list becomes empty. Unknown
        // product types default to INAPP, and a missing one-time offer or installment plan stays
        // null.
        val products = queryResult.productDetailsList?.map {
            PlatformProductDetails(
                it.description,
                it.name,
                it.productId,
                when (it.productType) {
                    "inapp" -> ProductType2.INAPP
                    "subs" -> ProductType2.SUBS
                    else -> ProductType2.INAPP
                },
                it.title,
                it.oneTimePurchaseOfferDetails?.let { details -> PlatformOneTimeOffer(
                        details.priceAmountMicros,
                        details.formattedPrice,
                        details.priceCurrencyCode) },
                it.oneTimePurchaseOfferDetailsList?.mapNotNull { details -> details?.let { offer -> PlatformOneTimeOffer(
                        offer.priceAmountMicros,
                        offer.formattedPrice,
                        offer.priceCurrencyCode) } },
                it.subscriptionOfferDetails?.map { details -> PlatformSubscriptionOfferDetails(
                        details.basePlanId,
                        details.offerId,
                        details.offerToken,
                        details.offerTags,
                        details.pricingPhases.pricingPhaseList.map { phase -> PlatformPricingPhase(
                                phase.billingCycleCount.toLong(),
                                when (phase.recurrenceMode) {
                                    // Recurrence values 1 to 3 map directly; any other value, for
                                    // example 0, is treated as NON_RECURRING, the same as 3.
                                    1 -> RecurrenceMode.INFINITE_RECURRING
                                    2 -> RecurrenceMode.FINITE_RECURRING
                                    3 -> RecurrenceMode.NON_RECURRING
                                    else -> RecurrenceMode.NON_RECURRING
                                },
                                phase.priceAmountMicros,
                                phase.billingPeriod,
                                phase.formattedPrice,
                                phase.priceCurrencyCode) },
                        details.installmentPlanDetails?.let { it1 -> PurchaseManager(
                                it1.installmentPlanCommitmentPaymentsCount,
                                it1.subsequentInstallmentPlanCommitmentPaymentsCount) } ) }) } ?: emptyList()
        // A null unfetched list is sent as empty, so the receiver gets an empty list rather than
        // null for both lists.
        val unfetchedProducts = queryResult.unfetchedProductList?.map { product -> PlatformUnfetchedProduct(product.productId) } ?: emptyList()
        // Delivers the assembled result to the ResultCallback held in type.
        BillingEventSender.send(ProductQueryResult(
                platformException,
                products,
                unfetchedProducts), this.type as ResultCallback)
    }

}
