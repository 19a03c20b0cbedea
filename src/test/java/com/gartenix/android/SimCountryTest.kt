package com.gartenix.android

import android.content.Context
import android.telephony.TelephonyManager
import com.gartenix.android.example.DartSide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SimCountryTest {
    @Test
    fun simCountryComesUpperCasedAndFallsBackToTheNetworkCountry() {
        val telephony = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val dart = DartSide.start()
        shadowOf(telephony).setSimCountryIso(" gb")
        assertEquals(DartSide.Reply("success", "GB"), dart.call("sim", "getSimCountryCode"))
        shadowOf(telephony).setSimCountryIso("")
        shadowOf(telephony).setNetworkCountryIso("de")
        assertEquals(DartSide.Reply("success", "DE"), dart.call("sim", "getSimCountryCode"))
        dart.close()
    }
}
