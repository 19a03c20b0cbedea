package ir.tapsell.mediation.sentry.internal

import android.os.Build
import android.util.Log
import ir.tapsell.mediation.core.internal.log.LogLevel
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.sentry.model.Header1Model
import ir.tapsell.mediation.sentry.model.Header2Model
import ir.tapsell.mediation.sentry.model.SentryEventModel
import ir.tapsell.mediation.sentry.model.SentryExceptionModel
import ir.tapsell.mediation.sentry.model.SentryExceptionValue
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Sends events to Sentry as envelopes, to the URL of the config's sentryUrl. With no URL in the
 * config, reporting is off and events are dropped.
 */
internal class SentryClient(private val dependencies: SentryDependencies, private val api: SentryApi) {

    /** True when the event was delivered or reporting is off. */
    suspend fun sendLog(message: String, level: LogLevel, data: Map<String, Any?>, throwable: Throwable?): Boolean {
        suspendCoroutine { continuation -> dependencies.send.get().waitForConfigFetchResult { continuation.resume(Unit) } }
        val url = dependencies.network.get().getString("sentryUrl", "")
        if (url.isEmpty()) return true
        val device = dependencies.device.get().getDeviceInfo()
        val eventId = UUID.randomUUID().toString().replace("-", "")
        val time = dependencies.clock.get().time()
        val event = SentryEventModel(
            eventId = eventId,
            timestamp = time.toMillis() / 1000.0,
            level = if (level == LogLevel.WTF) "fatal" else level.name.lowercase(Locale.ROOT),
            message = message,
            platform = "java",
            tags = mapOf("os" to "Android ${Build.VERSION.SDK_INT}", "device" to "${device.brand} ${device.model}", "package" to device.packageName),
            extra = data.mapValues { "${it.value}" },
            exception = throwable?.let {
                SentryExceptionModel(listOf(SentryExceptionValue(it.javaClass.name, it.message, Log.getStackTraceString(it))))
            },
        )
        return sendEvent(url, Header1Model(eventId, isoTime(time)), Header2Model("event"), event)
    }

    suspend fun sendEvent(url: String, header: Header1Model, itemHeader: Header2Model, event: SentryEventModel): Boolean {
        val body = dependencies.persistence.get().write(header, itemHeader, event)
            .toRequestBody("application/x-sentry-envelope".toMediaType())
        val response = api.post(url, body)
        return response.isSuccessful
    }

    private fun isoTime(time: Time) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(Date(time.toMillis()))
}
