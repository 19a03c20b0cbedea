/*
 * Builds a DeviceTimeInfo snapshot from the clock's NTP and trusted times, the default time zone
 * id, and the system's automatic time and time zone settings.
 */
package ir.tapsell.mediation.internal

import android.content.Context
import android.provider.Settings
import ir.tapsell.mediation.clock.TapsellClock
import ir.tapsell.mediation.time.DeviceTimeInfo
import java.util.TimeZone

class DeviceTimeInfoProvider(val clock: TapsellClock, val context: Context) {
    fun provide(): DeviceTimeInfo {
        val ntpNow = clock.getCurrentNtpTimeMs()
        val now = clock.getCurrentTrustedTimeMs()
        val timeZone = TimeZone.getDefault().id
        // A missing setting reads as 0, so only a stored value of 1 counts as enabled.
        val autoTime = Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME, 0) == 1
        val autoTimeZone = Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME_ZONE, 0) == 1

        return DeviceTimeInfo(
            currentNtpTimeMs = ntpNow,
            currentTimeMs = now,
            timeZoneId = timeZone,
            autoTimeEnabled = autoTime,
            autoTimeZoneEnabled = autoTimeZone
        )
    }
}
