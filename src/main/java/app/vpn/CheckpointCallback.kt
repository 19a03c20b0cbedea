/*
 * Routes one untyped result to the main activity according to kind. Kinds 0, 1 and 2 cast it to a
 * device map, a list of device maps or an error string and launch the matching coroutine on the
 * main dispatcher. Every other kind sends the string as connecting progress.
 */
package app.vpn

import com.gartenix.android.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckpointCallback(
    val activity: MainActivity,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(strs: Any?): Any {
        if (kind == 0) {
            val data = strs as Map<String, Any?>
            // Input that is not a Map throws ClassCastException on the caller's thread before
            // anything is launched.
            activity.mainScope.launch(Dispatchers.Main, block = DeviceFoundCoroutine(activity, data, null) as suspend CoroutineScope.() -> Unit)
        } else {
            if (kind == 1) {
                val data = strs as List<Map<String, Any?>>
                activity.mainScope.launch(Dispatchers.Main, block = DevicesCompleteCoroutine(activity, data, null) as suspend CoroutineScope.() -> Unit)
            } else if (kind == 2) {
                val errMsg = strs as String
                activity.mainScope.launch(Dispatchers.Main, block = ErrorNotifyCoroutine(null, activity, errMsg) as suspend CoroutineScope.() -> Unit)
            } else {
                if (kind == 3) {
                    val sAny = strs as String
                    activity.sendVpnStatus(
                        mapOf("state" to "connecting", "progress" to sAny)
                    )
                } else {
                    // Kinds above 3 and negative kinds take this branch too, so a null or
                    // non-string input throws here.
                    val sAnyTest = strs as String
                    activity.sendVpnStatus(
                        mapOf("state" to "connecting", "progress" to sAnyTest)
                    )
                }
            }
        }
        // The returned Unit carries no result, so callers cannot tell which branch ran.
        return Unit
    }
}
