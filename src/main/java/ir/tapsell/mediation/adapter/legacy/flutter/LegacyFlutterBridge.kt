/*
 * Holds the Flutter method channel and activity for the legacy adapter. register stores both, and
 * emitEvent passes straight to the default FlutterBridge implementation.
 */
package ir.tapsell.mediation.adapter.legacy.flutter

import android.app.Activity
import ir.tapsell.mediation.flutter.FlutterBridge
import io.flutter.plugin.common.MethodChannel

internal class LegacyFlutterBridge : FlutterBridge {

    override var methodChannel: MethodChannel? = null
    override var activity: Activity? = null

    override fun emitEvent(event: String, data: Any) {
        super.emitEvent(event, data)
    }

    override fun register(methodChannel: MethodChannel, activity: Activity) {
        this.methodChannel = methodChannel
        this.activity = activity
    }

}
