/*
 * Wraps one receiver as a one-argument function and picks the call to make on it by
 * receiverClassId. Id 0 passes a string to lookupOnUnderlyingNetwork, 1 builds a result from a
 * pong and 2 registers a listener. Any other id hands a Throwable to the receiver.
 */
package app.vpn

import channels.ChannelListener
import com.gartenix.android.GarteNixService
import factory.FactoryResult
import factory.ResultFactory
import handlers.PongHandler
import plugins.ListenerRegistry
import pong.PongMessage
import registry.ComponentRegistry

class ReceiverBridge(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val receiverClassId: Int,
) : kotlin.jvm.internal.i_2(arity, receiver, owner, name, signature, flags),
    (Any?) -> Any? {

    public override fun invoke(p0: Any?): Any? {
        // The id must match the runtime type of the receiver given at construction, or the cast
        // throws ClassCastException.
        return when (this.receiverClassId) {
            0x0 -> (this.receiver as GarteNixService)
                .lookupOnUnderlyingNetwork(p0 as String)

            0x1 -> {
                val pongMessage = p0 as PongMessage?
                val vpnService = this.receiver as PongHandler
                // A null pong yields the factory result for FactoryResult.DEFAULT. The
                // ResultFactory is fetched from ComponentRegistry again on every call.
                if (pongMessage == null) {
                    ((ComponentRegistry.getInstance().get(ResultFactory::class.java)) as ResultFactory)
                        .create(FactoryResult.DEFAULT)
                } else {
                    ((ComponentRegistry.getInstance().get(ResultFactory::class.java)) as ResultFactory)
                        .create(pongMessage)
                }
            }

            0x2 -> {
                val listener = p0 as ChannelListener

                (this.receiver as ListenerRegistry).listeners.add(listener)
                return Unit
            }

            else -> {
                val th = p0 as Throwable?
                (this.receiver as n9.g0_2).j(th)

                return Unit
            }
        }
    }

}
