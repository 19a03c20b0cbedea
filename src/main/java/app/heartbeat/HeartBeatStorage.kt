/*
 * Keeps per-key sets of UTC date strings in a HeartBeatDatabase created with
 * s_2.o("FirebaseHeartBeat", appId). All work runs under this instance's monitor. drainHeartbeats
 * gathers every stored date except today's and then runs a ClearBeforeQuery. tryUpdateLastUsedDate
 * writes a new timestamp only when its UTC day differs from the stored one. findKeyContaining and
 * removeValue act on a MetadataRecord supplied by the caller, not on the database.
 */
package app.heartbeat

import android.content.Context
import app.flow.HeartBeatDatabase
import app.flow.ReadAllQuery
import app.flow.ReadDateQuery
import app.flow.UpdateDateQuery
import app.util2.BundleUtilsKt
import app.util2.KeyFactoryKt
import com.google.android.gms.internal.measurement.s_2
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import n9.B_2
import app.prefs.Key
import app.prefs.MetadataRecord
import T8.i_2

class HeartBeatStorage(context: Context, appId: String) {
    private val storage: HeartBeatDatabase =
        HeartBeatDatabase(context, s_2.o("FirebaseHeartBeat", appId))

    fun drainHeartbeats(): ArrayList<HeartBeatInfo> {
        val infoList: ArrayList<HeartBeatInfo> = ArrayList<HeartBeatInfo>()
        synchronized(this) {
            val todayDate = formatDate(System.currentTimeMillis())
            val values: Map<Key, Any> =
                B_2.C(i_2.b) { ReadAllQuery(this@HeartBeatStorage.storage) }
            for (entry in values.entries) {
                // Only Set values count, and other value types are skipped. The set is copied so
                // that removing today's date leaves the read map untouched. A key whose set held
                // only today's date produces no HeartBeatInfo.
                if (entry.value is Set<*>) {
                    val unsetHeartbeats = HashSet<String>((entry.value as Set<String>))
                    unsetHeartbeats.remove(todayDate)
                    if (!unsetHeartbeats.isEmpty()) {
                        infoList.add(
                            HeartBeatInfo(
                                entry.key.name,
                                ArrayList<String>(unsetHeartbeats)
                            )
                        )
                    }
                }
            }

            // Taken after the read and passed to ClearBeforeQuery. The nested synchronized on the
            // same monitor is reentrant and does not block.
            val start = System.currentTimeMillis()
            synchronized(this) {
                storage.execute(ClearBeforeQuery(start))
            }
        }
        return infoList
    }

    /**
     * Converts at UTC offset and formats as ISO_LOCAL_DATE (year-month-day). Two timestamps
     * therefore compare equal here exactly when they fall on the same UTC calendar day, whatever
     * the device zone.
     */
    @Synchronized
    fun formatDate(timestamp: Long): String {
        val dateTime: LocalDateTime =
            Date(timestamp).toInstant().atOffset(ZoneOffset.UTC).toLocalDateTime()
        return dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE)
    }

    /**
     * Returns a new key built with createTag from the name of the first entry whose set contains
     * value, following metadata.all iteration order. Returns null when no set holds it.
     */
    @Synchronized
    fun findKeyContaining(metadata: MetadataRecord, value: String): Key? {
        for (entry in metadata.all.entries) {
            if (entry.value is Set<*>) {
                for (setValue in (entry.value as Set<String>)) {
                    if ((value == setValue)) {
                        return KeyFactoryKt.createTag(entry.key.name)
                    }
                }
            }
        }
        return null
    }

    @Synchronized
    fun removeValue(metadata: MetadataRecord, value: String) {
        val key = this@HeartBeatStorage.findKeyContaining(metadata, value)
        if (key == null) {
            return
        }
        // Works on a copy of the set. When the last value is removed, the key is dropped entirely
        // instead of being stored as an empty set.
        val values = HashSet<String>(
            BundleUtilsKt.getOrDefault(
                metadata,
                key,
                HashSet<String>()
            )
        )
        values.remove(value)
        if (values.isEmpty()) {
            metadata.remove(key)
        } else {
            metadata.put(key, values as Set<String?>)
        }
    }

    /**
     * Returns false with no write when both timestamps share a UTC day. Two times one hour apart
     * but straddling UTC midnight return true and store the new timestamp through UpdateDateQuery.
     */
    fun tryUpdateLastUsedDate(key: Key, timestamp: Long): Boolean {
        synchronized(this) {
            val cachedTimestamp =
                B_2.C(i_2.b) { ReadDateQuery(this@HeartBeatStorage.storage, key) }
            val currentDate: String
            val cachedDate: String
            synchronized(this) {
                cachedDate = this@HeartBeatStorage.formatDate(cachedTimestamp)
                currentDate = this@HeartBeatStorage.formatDate(timestamp)
                if ((cachedDate == currentDate)) {
                    return false
                }
            }

            val metadata: MetadataRecord =
                B_2.C(i_2.b) {
                    UpdateDateQuery(
                        this@HeartBeatStorage.storage,
                        key,
                        timestamp
                    )
                }
            return true
        }
    }

    /**
     * JvmField exposes these keys to Java callers as static fields, without getters.
     */
    companion object {
        @JvmField
        val globalKey: Key = KeyFactoryKt.createLabel("fire-global")
        @JvmField
        val countKey: Key = KeyFactoryKt.createLabel("fire-count")
        @JvmField
        val lastUsedDateKey: Key = KeyFactoryKt.createKey("last-used-date")
    }
}
