/*
 * Supplies NTP-derived time and trusted time. NTP time comes from a snapshot kept in preferences,
 * made of a wall-clock time, the elapsed realtime at capture and an offset, moved forward by the
 * elapsed realtime since capture. The result is null when nothing is cached. Reads start a
 * SyncTask on the IO executor, with a one-second delay, when the cache is missing or stale and the
 * minimum sync interval has passed. No new sync starts while the state is SYNCING. Once the state
 * is STOPPED, calls throw. The underlying service is built lazily on first use.
 */
package ir.tapsell.mediation.clock

import android.os.SystemClock

import ir.tapsell.mediation.clock.internal.CachedTime
import ir.tapsell.mediation.clock.internal.ServiceInitializer
import ir.tapsell.mediation.clock.internal.ServiceState
import ir.tapsell.mediation.clock.internal.SntpClockFactory
import ir.tapsell.mediation.clock.internal.SyncTask
import ir.tapsell.mediation.clock.internal.TimeResult
import ir.tapsell.mediation.clock.internal.TrustedClock
import ir.tapsell.mediation.core.internal.ioExecutor
import ir.tapsell.mediation.core.utils.common.seconds
import javax.inject.Inject

import kotlin.math.abs

class TapsellClock @Inject internal constructor(
    private val trustedClock: TrustedClock,
    internal val sntpClockFactory: SntpClockFactory,
) {
    fun getCurrentNtpTimeMs(): Long? {
        val clockService = service
            .value
            .clockService
        if (clockService.state.get() == ServiceState.STOPPED) {
            throw IllegalStateException("Service already shutdown")
        }

        val cache = clockService.cache
        val cachedCurrentTime = cache.preferences.storage.getLong("clock_cached_current_time", 0L)
        val cachedElapsedTime = cache.preferences.storage.getLong("clock_cached_elapsed_time", 0L)
        val cachedOffset = cache.preferences.storage.getLong("clock_cached_offset", 0L)
        // A stored elapsed time of 0 is read as having no cache.
        var cachedTime: CachedTime? = if (cachedElapsedTime == 0L) {
            null
        } else {
            CachedTime(cachedCurrentTime, cachedElapsedTime, cachedOffset, cache.clockSource)
        }

        // Drop the cache when the boot time it implies no longer matches the device's
        if (clockService.state.get() == ServiceState.IDLE && cachedTime != null &&
            abs(cachedTime.currentTime - cachedTime.elapsedTime - (System.currentTimeMillis() - SystemClock.elapsedRealtime())) >= 1000L
        ) {
            // Example: a cached current time of 1,000,000 with an elapsed time of 400,000 implies
            // a boot at 600,000. A device boot time of 600,500 differs by 500 ms, so the cache is
            // kept. A difference of 1000 ms or more clears it. Locking on cache makes the three
            // removals happen together for other code that locks the same object.
            synchronized(cache) {
                val storage = cache.preferences.storage
                storage.remove("clock_cached_current_time")
                storage.remove("clock_cached_elapsed_time")
                storage.remove("clock_cached_offset")
                cachedTime = null
            }
        }

        val result: TimeResult?
        if (cachedTime == null) {
            // With no cache, a sync is only requested once minSyncIntervalMs has passed since the
            // last request, and the call returns null either way.
            if (SystemClock.elapsedRealtime() - clockService.lastSyncRequestTime.get() >= clockService.minSyncIntervalMs) {
                if (clockService.state.get() == ServiceState.STOPPED) {
                    throw IllegalStateException("Service already shutdown")
                }

                if (clockService.state.get() != ServiceState.SYNCING) {
                    ioExecutor(
                        seconds(1),
                        SyncTask(clockService = clockService),
                    )
                }
            }
            result = null
        } else {
            val cacheAge = SystemClock.elapsedRealtime() - cachedTime.elapsedTime
            // A stale cache is still used for this call, and it also triggers a refresh when the
            // sync interval allows.
            if (cacheAge >= clockService.cacheValidityMs &&
                SystemClock.elapsedRealtime() - clockService.lastSyncRequestTime.get() >= clockService.minSyncIntervalMs
            ) {
                if (clockService.state.get() == ServiceState.STOPPED) {
                    throw IllegalStateException("Service already shutdown")
                }

                if (clockService.state.get() != ServiceState.SYNCING) {
                    ioExecutor(
                        seconds(1),
                        SyncTask(clockService = clockService),
                    )
                }
            }
            val syncedTime = cachedTime.currentTime + cachedTime.offset
            // Example: a current time of 1,000,000, an offset of 250 and an elapsed time of
            // 400,000, read at elapsed time 460,000, give 60,000 + 1,000,250 = 1,060,250.
            val timeMs = SystemClock.elapsedRealtime() - cachedTime.elapsedTime + syncedTime
            // Only timeMs is returned. The cache age goes no further.
            result = TimeResult(timeMs, cacheAge)
        }

        return result?.timeMs
    }

    /**
     * Returns null while trustedClock has no trusted time.
     */
    fun getCurrentTrustedTimeMs() = trustedClock
        .trustedTime
        ?.currentTimeMillis()

    /**
     * Unlike reads, this starts a sync without checking the cache or the sync interval, then syncs
     * the trusted clock.
     */
    fun initialize() {
        service
            .value
            .clockService
            .apply {
                if (state.get() == ServiceState.STOPPED) {
                    throw IllegalStateException("Service already shutdown")
                }

                if (state.get() != ServiceState.SYNCING) {
                    ioExecutor(
                        seconds(1),
                        SyncTask(clockService = this),
                    )
                }

                trustedClock.sync()
            }
    }

    /**
     * The service is created by ServiceInitializer on first access. Kotlin's default lazy is
     * synchronized, so concurrent first calls share one instance.
     */
    private val service = lazy(
        initializer = ServiceInitializer(
            clock = this,
        ),
    )
}
