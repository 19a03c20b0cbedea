package com.gartenix.android

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.ParcelFileDescriptor
import com.gartenix.android.example.DartSide
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The isolated service's messages and their replies, through a real bind. */
@RunWith(RobolectricTestRunner::class)
class WireGuardIsolatedServiceTest {
    private val dart = DartSide.start()
    private val context = RuntimeEnvironment.getApplication()
    private val replies = LinkedBlockingQueue<Message>()
    private val replyThread = HandlerThread("replies").apply { start() }
    private val replyTo = Messenger(object : Handler(replyThread.looper) {
        override fun handleMessage(msg: Message) {
            replies += Message.obtain(msg)
        }
    })
    private var service: Messenger? = null
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = Messenger(binder)
        }

        override fun onServiceDisconnected(name: ComponentName?) = Unit
    }

    @After
    fun close() {
        context.unbindService(connection)
        dart.close()
        replyThread.quitSafely()
    }

    private fun send(what: Int, data: Bundle = Bundle()): Message {
        if (service == null) {
            context.bindService(Intent(context, WireGuardIsolatedService::class.java), connection, Context.BIND_AUTO_CREATE)
            dart.runUntil { service != null }
        }
        service!!.send(Message.obtain(null, what).also {
            it.replyTo = replyTo
            it.data = data
        })
        return replies.poll(20, TimeUnit.SECONDS)!!
    }

    private fun start(token: Long, settings: String) = send(1, Bundle().apply {
        putParcelable("tun_fd", object : ParcelFileDescriptor(ParcelFileDescriptor.createPipe()[0]) {
            override fun detachFd() = fd
        })
        putString("config", settings)
        putLong("start_token", token)
    })

    private fun stop(token: Long) = send(2, Bundle().apply { putLong("start_token", token) })

    @Test
    fun aStopHonoursOnlyTheTokenOfTheRunningTunnelStatsCountItsTrafficAndShutdownStopsIt() {
        val settings = "private_key=${"11".repeat(32)}\npublic_key=${"22".repeat(32)}\nendpoint=127.0.0.1:9\n"
        val first = start(1L, settings)
        assertEquals(10, first.what)
        assertTrue(first.arg1 >= 0)
        val second = start(2L, settings)
        assertEquals(listOf(second.arg1), WireGuardIsolatedService.activeHandles.toList())

        val stats = send(4)
        assertEquals(12, stats.what)
        assertEquals(148L, stats.data.getLong("tx"))

        assertEquals(1, stop(1L).arg1)
        assertEquals(listOf(second.arg1), WireGuardIsolatedService.activeHandles.toList())
        assertEquals(0, stop(2L).arg1)
        assertTrue(WireGuardIsolatedService.activeHandles.isEmpty())
        assertEquals(0L, send(4).data.getLong("tx"))

        start(3L, settings)
        service!!.send(Message.obtain(null, 3))
        assertTrue(dart.runUntil { WireGuardIsolatedService.activeHandles.isEmpty() })
    }

    @Test
    fun aStartWithoutATunOrWithSettingsThatWgGoRefusesFails() {
        assertEquals(-1, send(1, Bundle().apply { putString("config", "private_key=${"11".repeat(32)}") }).arg1)
        assertEquals(-1, start(3L, "public_key=${"22".repeat(32)}\nendpoint=127.0.0.1:9\n").arg1)
        assertTrue(WireGuardIsolatedService.activeHandles.isEmpty())
    }
}
