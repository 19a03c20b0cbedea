package ir.tapsell.mediation.sentry.model

import com.squareup.moshi.Json

/** The envelope header (first line of a Sentry envelope). */
data class Header1Model(
    @Json(name = "event_id") val eventId: String,
    @Json(name = "sent_at") val sentAt: String,
)

/** The item header of the event (second line). */
data class Header2Model(
    val type: String,
    @Json(name = "content_type") val contentType: String = "application/json",
)

/** The event (third line). */
data class SentryEventModel(
    @Json(name = "event_id") val eventId: String,
    val timestamp: Double,
    val level: String,
    val message: String,
    val platform: String,
    val tags: Map<String, String>,
    val extra: Map<String, String>,
    val exception: SentryExceptionModel?,
)

data class SentryExceptionModel(val values: List<SentryExceptionValue>)

data class SentryExceptionValue(val type: String, val value: String?, val stacktrace: String)
