/*
 * Stores the channel and activity given to register in mutable fields. Both stay null until the
 * first call, and each later call replaces both.
 */
package ir.tapsell.mediation.flutter

import android.app.Activity
import io.flutter.plugin.common.MethodChannel
import javax.inject.Inject

class MediatorFlutterBridge @Inject constructor() : FlutterBridge {
    override var activity: Activity? = null

    override var methodChannel: MethodChannel? = null

    override fun register(methodChannel: MethodChannel, activity: Activity) {
        this.methodChannel = methodChannel
        this.activity = activity
    }
}
