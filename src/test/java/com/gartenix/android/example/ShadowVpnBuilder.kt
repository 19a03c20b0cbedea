package com.gartenix.android.example

import android.net.VpnService
import android.os.ParcelFileDescriptor
import com.google.common.net.InetAddresses
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers

/**
 * The host's part of VpnService.Builder.establish, which Robolectric doesn't give: it hands out
 * a [HostTun] as the tun interface and records what the app asked for.
 */
@Implements(VpnService.Builder::class)
class ShadowVpnBuilder {
    /** What an established interface was built with. */
    data class Tun(val session: String?, val dnsServers: List<String>, val routes: List<String>, val disallowedApps: List<String>)

    @RealObject
    private lateinit var builder: VpnService.Builder

    companion object {
        /** Every interface established, in order. */
        val established: MutableList<Tun> = CopyOnWriteArrayList()

        /** The interfaces handed out, in the same order. */
        val interfaces: MutableList<HostTun> = CopyOnWriteArrayList()
    }

    // The Builder parses addresses with libcore's InetAddress.parseNumericAddress, which the JVM
    // lacks: the host parses them (numeric only, as Android does) and hands them on.
    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder =
        builder.addAddress(InetAddresses.forString(address), prefixLength)

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder =
        builder.addRoute(InetAddresses.forString(address), prefixLength)

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = builder.addDnsServer(InetAddresses.forString(address))

    // Android checks an allowed or disallowed app through the system's package service.
    @Implementation
    protected fun verifyApp(packageName: String) {
        RuntimeEnvironment.getApplication().packageManager.getApplicationInfo(packageName, 0)
    }

    @Implementation
    fun establish(): ParcelFileDescriptor {
        val config = ReflectionHelpers.getField<Any>(builder, "mConfig")
        val routes = ReflectionHelpers.getField<List<Any>>(builder, "mRoutes")
        established += Tun(
            ReflectionHelpers.getField(config, "session"),
            ReflectionHelpers.getField<List<String>?>(config, "dnsServers").orEmpty().toList(),
            routes.map { ReflectionHelpers.callInstanceMethod<Any>(it, "getDestination").toString() },
            ReflectionHelpers.getField<List<String>?>(config, "disallowedApplications").orEmpty().toList(),
        )
        return HostTun.open().also { interfaces += it }
    }
}
