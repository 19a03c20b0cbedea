package ir.tapsell.mediation

import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import ir.tapsell.mediation.clock.internal.NTP_HOSTS_PROPERTY
import ir.tapsell.mediation.clock.internal.TRUSTED_TIME_HOST_PROPERTY
import ir.tapsell.mediation.core.API_BASE_URL_PROPERTY
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.init.TapsellInitProvider
import ir.tapsell.mediation.billboard.internal.EVENT_API_BASE_URL_PROPERTY
import ir.tapsell.mediation.billboard.internal.SERVE_API_BASE_URL_PROPERTY
import ir.tapsell.mediation.stubserver.BillboardServer
import ir.tapsell.mediation.stubserver.MediationServer
import ir.tapsell.mediation.stubserver.SntpResponder
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.Closeable
import java.time.Duration

/**
 * The device the SDK runs on in the tests: online, its settings pointing the SDK at the local
 * server and SNTP responder, and the app process started as Android would (WorkManager by its
 * start-up initializer, then the SDK's provider from the manifest).
 */
class TapsellTestApp : Closeable {
    val app = RuntimeEnvironment.getApplication()
    val appKey: String = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        .metaData.getString("ir.tapsell.mediation.APPLICATION_KEY")!!
    val sntp = SntpResponder(offsetMs = NTP_OFFSET_MS).start()
    val server = MediationServer(appKey).start()
    val billboard = BillboardServer(BILLBOARD_KEY).start()

    init {
        // As on a device, the app's process is named after its package (Robolectric leaves it null).
        app.applicationInfo.processName = app.packageName
        System.setProperty(API_BASE_URL_PROPERTY, server.baseUrl)
        System.setProperty(NTP_HOSTS_PROPERTY, sntp.address)
        System.setProperty(TRUSTED_TIME_HOST_PROPERTY, sntp.address)
        System.setProperty(SERVE_API_BASE_URL_PROPERTY, billboard.baseUrl)
        System.setProperty(EVENT_API_BASE_URL_PROPERTY, billboard.baseUrl)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    fun start() {
        // Each test is a new process start: a fresh WorkManager and no SDK module registered yet.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        (TapsellInternals.components as MutableMap<*, *>).clear()
        (TapsellInternals.componentsByName as MutableMap<*, *>).clear()
        Robolectric.setupContentProvider(TapsellInitProvider::class.java, "${app.packageName}.tapsell-init")
    }

    /** Lets the main looper and the clock run until [condition] holds. */
    fun eventually(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) fail("The condition did not hold within 15 seconds")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /** Enables the in-house ad network for the app, with its key on the ad server. */
    fun enableBillboard() {
        server.enabledNetworks += mapOf("name" to "Tapsell", "key" to BILLBOARD_KEY, "timeout" to 10_000)
    }

    fun enableLegacy() {
        server.enabledNetworks += mapOf("name" to "Legacy", "key" to "legacy-app-key", "timeout" to 5_000)
    }

    override fun close() {
        // The process ends: its work must not run on in the next test's start.
        WorkManager.getInstance(app).cancelAllWork()
        server.close()
        sntp.close()
        billboard.close()
        listOf(API_BASE_URL_PROPERTY, NTP_HOSTS_PROPERTY, TRUSTED_TIME_HOST_PROPERTY, SERVE_API_BASE_URL_PROPERTY, EVENT_API_BASE_URL_PROPERTY)
            .forEach { System.clearProperty(it) }
    }

    companion object {
        const val NTP_OFFSET_MS = 120_000L
        const val BILLBOARD_KEY = "billboard-app-1"
    }
}
