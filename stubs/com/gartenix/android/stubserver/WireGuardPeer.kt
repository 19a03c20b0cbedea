// Stand-in for the WireGuard server behind the VPN's tunnel servers, which can't be had (it is
// wg-go's peer): it answers each handshake initiation with a handshake response naming the
// initiator's index, as WireGuard's messages lay them out, without the Noise keys. The stand-in
// tunnel servers hand it every datagram that comes through them.
package com.gartenix.android.stubserver

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.random.Random

object WireGuardPeer {
    /** The answer to a datagram from a client: a handshake response to an initiation, else none. */
    fun answer(datagram: ByteArray): ByteArray? {
        val message = ByteBuffer.wrap(datagram).order(ByteOrder.LITTLE_ENDIAN)
        if (datagram.size != 148 || message.getInt(0) != 1) return null
        val response = ByteBuffer.allocate(92).order(ByteOrder.LITTLE_ENDIAN)
        response.putInt(0, 2).putInt(4, Random.nextInt()).putInt(8, message.getInt(4))
        return response.array()
    }
}
