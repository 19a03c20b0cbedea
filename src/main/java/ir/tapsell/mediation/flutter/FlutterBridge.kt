/*
 * An implementation receives a MethodChannel and Activity through register, and the default
 * emitEvent sends each message over that channel on the UI executor. Until register runs, the
 * channel is null and emitted events go nowhere.
 */
package ir.tapsell.mediation.flutter

import android.app.Activity
import io.flutter.plugin.common.MethodChannel
import ir.tapsell.mediation.FLutterConstants.LogTag
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.internal.uiExecutor

interface FlutterBridge {
    val activity: Activity?

    val methodChannel: MethodChannel?

    fun register(methodChannel: MethodChannel, activity: Activity)

    fun emitEvent(methodName: String, message: Any) {
        try {
            uiExecutor {
                methodChannel?.invokeMethod(methodName, message, null)
            }
        } catch (e: Exception) {
            cpuExecutor {
                Tlog.error
                    .message("Unable to send Flutter message to the bridge")
                    .withTag(LogTag.T_FLUTTER)
                    .withError(e)
                    .withData("MessageName", methodName)
                    .withData("Message", message)
                    .reportToSentry()
                    .log()
            }
        }
    }
}
