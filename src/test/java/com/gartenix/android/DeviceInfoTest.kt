package com.gartenix.android

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    @Test
    fun deviceInfoAnswersFromTheDeviceAndUnknownMethodsAreNotImplemented() {
        val app = RuntimeEnvironment.getApplication()
        val dart = DartSide.start()
        assertEquals(Reply("success", android.os.Build.MANUFACTURER), dart.call("device_info", "getManufacturer"))

        assertEquals(Reply("success", false), dart.call("device_info", "isTV"))
        shadowOf(app.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager)
            .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        assertEquals(Reply("success", true), dart.call("device_info", "isTV"))

        assertEquals(Reply("success", null), dart.call("device_info", "getInstallerPackage"))
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        assertEquals(Reply("success", "com.android.vending"), dart.call("device_info", "getInstallerPackage"))

        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "  ")
        assertEquals(Reply("success", null), dart.call("device_info", "getAndroidId"))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        assertEquals(Reply("success", "9774d56d682e549c"), dart.call("device_info", "getAndroidId"))

        assertEquals(Reply("notImplemented"), dart.call("device_info", "getBatteryLevel"))
        assertEquals(Reply("notImplemented"), dart.call("dns", "flushCache"))
        assertEquals(Reply("notImplemented"), dart.call("no_such_channel", "anything"))
        dart.close()
    }
}
