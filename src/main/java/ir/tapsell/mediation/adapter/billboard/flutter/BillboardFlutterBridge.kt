/*
 * Keeps the Flutter method channel and activity passed to register, so other code can reach them
 * later; both stay null until register runs.
 */
package ir.tapsell.mediation.adapter.billboard.flutter

import android.app.Activity

import javax.inject.Inject
import ir.tapsell.mediation.flutter.FlutterBridge

import io.flutter.plugin.common.MethodChannel

internal class BillboardFlutterBridge @Inject constructor() : FlutterBridge {
    override var methodChannel: MethodChannel? = null
    override var activity: Activity? = null
    override fun register(methodChannel: MethodChannel, activity: Activity) {
        this.methodChannel = methodChannel
        this.activity = activity
    }
}
