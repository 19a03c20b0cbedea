/*
 * Models the ad events that are recorded and serialized as JSON. Each event carries the ad id
 * under the JSON name suggestionId, plus a time and an id. Each subclass adds one payload field.
 * When time or id is omitted, the constructors fill them with the current time and a freshly
 * generated id.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.core.utils.common.IdGenerator
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.now

internal sealed class Event(
    @Json(name = "suggestionId") val adId: String,
    val time: Time,
    val id: String
) {

    /**
     * Equality and hashing use only id. Two events of different subclasses with the same id are
     * therefore equal, and hashed collections keep only one of them.
     */
    final override fun equals(other: Any?): Boolean = other is Event && id == other.id

    final override fun hashCode(): Int = id.hashCode()


    @JsonClass(generateAdapter = true)
    class Impression(
        adId: String,
        time: Time = now(),
        id: String = IdGenerator.generateId(),
    ) : Event(adId, time, id)


    @JsonClass(generateAdapter = true)
    class Click(
        adId: String,
        time: Time = now(),
        id: String = IdGenerator.generateId(),
        val elementTag: String,
    ) : Event(adId, time, id)

    @JsonClass(generateAdapter = true)
    class Failure(
        adId: String,
        time: Time = now(),
        id: String = IdGenerator.generateId(),
        val message: String
    ) : Event(adId, time, id)

    @JsonClass(generateAdapter = true)
    class Closure(
        adId: String,
        time: Time = now(),
        id: String = IdGenerator.generateId(),
        val completionState: List<Boolean>,
    ) : Event(adId, time, id)
}
