/*
 * Base for Flutter-facing classes: it sends events through the shared FlutterBridge and turns
 * objects into JSON with the given Moshi wrapper.
 */
package ir.tapsell.mediation.flutter

import ir.tapsell.mediation.core.moshi.TapsellMoshi

abstract class AbstractFlutterCommunicator(
    private val bridge: FlutterBridge,
    private val moshi: TapsellMoshi,
) {

    fun emitEvent(methodName: String, message: Any) {
        bridge.emitEvent(methodName, message)
    }

    fun <T> toJson(type: Class<T>, o: T): String = moshi.toJson(type, o)
}
