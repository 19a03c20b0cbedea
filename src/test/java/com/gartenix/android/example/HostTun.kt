package com.gartenix.android.example

import android.os.ParcelFileDescriptor
import java.io.FileDescriptor
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel

/**
 * A tun interface as the host hands it out: the app's end of a loopback connection, whose other
 * end, [peer], stands for the device's network stack: what a test writes there is what the system
 * routes into the tunnel, and what the app writes to the interface comes out there. (Robolectric's
 * pipes are files, which read end-of-file at once.) Closing it closes the peer first, so that a
 * read the app has waiting on the interface ends.
 */
class HostTun private constructor(
    private val app: SocketChannel,
    val peer: SocketChannel,
    private val descriptor: FileDescriptor,
) : ParcelFileDescriptor(descriptor) {

    override fun getFileDescriptor(): FileDescriptor = descriptor

    override fun getFd(): Int = unsafe.getInt(descriptor, unsafe.objectFieldOffset(FileDescriptor::class.java.getDeclaredField("fd")))

    override fun close() {
        peer.close()
        app.close()
    }

    companion object {
        // The JVM keeps a channel's descriptor to itself; the host reads it as Android's kernel would hand it out.
        private val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
            .apply { isAccessible = true }.get(null) as sun.misc.Unsafe

        fun open(): HostTun = ServerSocketChannel.open().use { server ->
            server.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
            val peer = SocketChannel.open(server.localAddress)
            val app = server.accept()
            val field = generateSequence<Class<*>>(app.javaClass) { it.superclass }
                .flatMap { it.declaredFields.asSequence() }.first { it.type == FileDescriptor::class.java }
            HostTun(app, peer, unsafe.getObject(app, unsafe.objectFieldOffset(field)) as FileDescriptor)
        }
    }
}
