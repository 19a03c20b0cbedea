package ir.tapsell.mediation.clock.internal

import android.content.SharedPreferences
import android.os.SystemClock
import ir.tapsell.mediation.clock.ClockConfig
import ir.tapsell.mediation.clock.TapsellClock
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.CoreConfig
import ir.tapsell.mediation.core.internal.TapsellStorage
import ir.tapsell.mediation.core.internal.ioExecutor
import ir.tapsell.mediation.core.internal.log.Tlog
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject

/** The system property naming the NTP hosts used until the config gives its own (comma separated). */
const val NTP_HOSTS_PROPERTY = "ir.tapsell.mediation.ntpHosts"

/** The system property naming the host of the trusted (Google) time. */
const val TRUSTED_TIME_HOST_PROPERTY = "ir.tapsell.mediation.trustedTimeHost"

internal enum class ServiceState { IDLE, SYNCING, STOPPED }

/** A stored SNTP sample: the device's wall and elapsed time when it was taken, and the offset. */
internal class CachedTime(val currentTime: Long, val elapsedTime: Long, val offset: Long, val clockSource: String?)

internal class TimeResult(val timeMs: Long, val cacheAge: Long)

/** Where the last sample is kept (the clock_cached_* preferences) and the host it came from. */
internal class ClockCache(val preferences: ClockPreferences) {
    val clockSource: String? get() = preferences.storage.preferences.getString(CACHED_HOST, null)

    fun store(sample: NtpSample, host: String) = synchronized(this) {
        preferences.storage.preferences.edit()
            .putLong("clock_cached_current_time", sample.deviceTimeMs)
            .putLong("clock_cached_elapsed_time", sample.elapsedMs)
            .putLong("clock_cached_offset", sample.offsetMs)
            .putString(CACHED_HOST, host)
            .apply()
    }

    private companion object {
        const val CACHED_HOST = "clock_cached_host"
    }
}

internal class ClockPreferences(val storage: ClockStorage)

internal class ClockStorage(val preferences: SharedPreferences) {
    fun getLong(key: String, default: Long) = preferences.getLong(key, default)
    fun remove(key: String) = preferences.edit().remove(key).apply()
}

/**
 * Syncs the cache with the first NTP host that answers; at most one sync runs at a time.
 */
internal class ClockService(
    val cache: ClockCache,
    private val hosts: () -> List<String>,
) {
    val state = AtomicReference(ServiceState.IDLE)
    val lastSyncRequestTime = AtomicLong(0L)
    val minSyncIntervalMs = 60_000L
    val cacheValidityMs = 6 * 60 * 60_000L

    fun sync() {
        if (!state.compareAndSet(ServiceState.IDLE, ServiceState.SYNCING)) return
        lastSyncRequestTime.set(SystemClock.elapsedRealtime())
        try {
            for (host in hosts()) {
                val sample = runCatching { SntpClient.requestTime(host) }
                    .onFailure { Tlog.warn(LogTag.T_TAPSELL(), "NTP request failed", "Host" to host, "Error" to it.message) }
                    .getOrNull() ?: continue
                cache.store(sample, host)
                break
            }
        } finally {
            state.compareAndSet(ServiceState.SYNCING, ServiceState.IDLE)
        }
    }
}

internal class SntpClock(val clockService: ClockService)

/**
 * Makes the clock's SNTP service: hosts from the config's clockConfig, else the NTP hosts setting.
 */
internal class SntpClockFactory @Inject constructor(
    private val storage: TapsellStorage,
    private val config: CoreConfig,
) {
    fun create() = SntpClock(ClockService(ClockCache(ClockPreferences(ClockStorage(storage.preferences))), ::ntpHosts))

    private fun ntpHosts(): List<String> =
        config.getObject("clockConfig", ClockConfig.ClockConfigModel::class.java)?.ntpHosts?.takeIf { it.isNotEmpty() }
            ?: (System.getProperty(NTP_HOSTS_PROPERTY) ?: "pool.ntp.org").split(',').map { it.trim() }
}

internal class ServiceInitializer(private val clock: TapsellClock) : () -> SntpClock {
    override fun invoke() = clock.sntpClockFactory.create()
}

internal class SyncTask(private val clockService: ClockService) : () -> Unit {
    override fun invoke() = clockService.sync()
}

/** The trusted time: a sample of Google's time host, kept for this run. */
internal class TrustedClock @Inject constructor() {
    @Volatile
    var trustedTime: TrustedTime? = null
        private set

    fun sync() = ioExecutor {
        val host = System.getProperty(TRUSTED_TIME_HOST_PROPERTY) ?: "time.google.com"
        runCatching { SntpClient.requestTime(host) }
            .onSuccess { trustedTime = TrustedTime(it) }
            .onFailure { Tlog.warn(LogTag.T_TAPSELL(), "Trusted time request failed", "Host" to host, "Error" to it.message) }
    }
}

internal class TrustedTime(private val sample: NtpSample) {
    fun currentTimeMillis() = sample.deviceTimeMs + sample.offsetMs + SystemClock.elapsedRealtime() - sample.elapsedMs
}
