/*
 * Wraps InetAddress.getByName as a one-argument Kotlin function reference object, so that hostname
 * resolution can be passed wherever an (Any?) -> Any? function is expected.
 */
package app.vpn

import java.net.InetAddress
import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference to InetAddress.getByName
class InetAddressResolver(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {

    companion object {
        const val arity = 0

        init {
            InetAddressResolver(1, InetAddress::class.java, "getByName", "getByName(Ljava/lang/String;)Ljava/net/InetAddress;", 0)
        }
    }

    override fun invoke(p1: Any?): Any? {
        // The argument must be a non-null String or the cast fails. getByName may block on a DNS
        // lookup and throws UnknownHostException for a name it cannot resolve.
        return InetAddress.getByName(p1 as String)
    }

}
