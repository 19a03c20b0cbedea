package app.vpn

import android.os.SystemClock

/**
 * Clock returning milliseconds since boot.
 */
val elapsedRealtimeClock: () -> Long = SystemClock::elapsedRealtime
