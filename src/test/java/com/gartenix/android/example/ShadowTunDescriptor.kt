package com.gartenix.android.example

import android.os.ParcelFileDescriptor
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowParcelFileDescriptor

/**
 * The host's part of ParcelFileDescriptor.detachFd and adoptFd, which Robolectric doesn't give
 * (Android's reach for libcore's descriptor owner, which the JVM lacks): a detached descriptor
 * stays open until adoptFd hands it back as a ParcelFileDescriptor whose close closes it.
 */
@Implements(ParcelFileDescriptor::class)
class ShadowTunDescriptor : ShadowParcelFileDescriptor() {
    companion object {
        private val detached = ConcurrentHashMap<Int, ParcelFileDescriptor>()

        @JvmStatic
        @Implementation
        fun adoptFd(fd: Int): ParcelFileDescriptor = detached.remove(fd) ?: throw IOException("fd $fd is not detached")
    }

    @RealObject
    private lateinit var descriptor: ParcelFileDescriptor

    @Implementation
    fun detachFd(): Int {
        val fd = descriptor.fd
        detached[fd] = descriptor
        return fd
    }
}
