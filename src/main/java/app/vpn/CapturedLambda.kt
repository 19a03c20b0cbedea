/*
 * Wraps two deferred calls behind one zero-argument function type, storing their arguments as
 * untyped fields and casting them back only when invoked.
 */
package app.vpn

import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.VlessMimicryProxy
import java.io.Serializable
import java.net.Socket
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLSocket

/** No-argument function whose behaviour is picked by [arity], with up to five captured values. */
class CapturedLambda(
    val first: Any?,
    val second: Any?,
    val third: Serializable?,
    val fourth: Any?,
    val fifth: Any?,
    val arity: Int
) : () -> Any? {
    override fun invoke(): Any? {
        // Arity 0 calls startProtocol with the captured service and four strings; any other value
        // calls onTunnelEnded, and a field of the wrong type fails with ClassCastException at call
        // time.
        return when (arity) {
            0 -> GarteNixService.startProtocol(first as GarteNixService, second as String, third as String, fourth as String, fifth as String)
            else -> VlessMimicryProxy.onTunnelEnded(first as AtomicInteger, second as VlessMimicryProxy, third as kotlin.jvm.internal.y_2, fourth as SSLSocket, fifth as Socket)
        }
    }
}
