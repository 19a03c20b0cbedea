package com.gartenix.android.example

import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.Telephony
import android.view.View
import app.crash.CrashReportFiles
import app.vpn.ConnectivityTester
import app.vpn.ExternalIpLookup
import app.vpn.SpeedTestRunner
import com.cloudflare.speed.SpeedTestServer
import com.gartenix.android.ssh.stubserver.OsshRelay
import java.io.Closeable
import java.time.Duration
import app.vpn2.stubserver.CdnEdge
import app.vpn2.stubserver.OrbConnectServer
import androidx.test.platform.app.InstrumentationRegistry
import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.ProductType
import com.amazon.device.iap.sellOnAppstore
import com.android.billingclient.api.sellOnPlayStore
import com.gartenix.android.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ipapi.IpApiServer
import com.gartenix.android.vless.stubserver.VlessServer
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import java.net.InetAddress
import java.net.InetSocketAddress
import ir.tapsell.mediation.TapsellTestApp
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.billboard.internal.ClickListenerRegistry
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.di.MediatorComponent
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers

/**
 * Plays the Dart side of the app under Robolectric, and the parts of Android that Robolectric
 * only records. [start] boots the app as Android would (OrbApplication is already made by
 * Robolectric from the manifest; MainActivity then goes through create, start and resume) and
 * listens on every event channel that the app registered. [call] delivers a method call to the
 * handler that the app registered on a channel and waits for its reply; [received] holds what
 * the app sent to Dart (invokeMethod calls and events). The services and activities that the app
 * starts are run as Android would: services through their lifecycle (one instance per class,
 * stopped by stopSelf or stopService), activities for result answered by the ones that
 * [installActivity] put on the device. An activity that no installed one answers throws
 * ActivityNotFoundException, as on a device without it; the app's own activities that it starts
 * are run until they finish. The ad-mediation SDK starts with the app, as its provider would, with
 * its servers ([tapsell]) on this machine and the in-house and legacy ad networks enabled.
 */
class DartSide private constructor(val controller: ActivityController<MainActivity>, val tapsell: TapsellTestApp) {

    /** What the app sent to Dart: "invoke" (a method call on channel) or "event" (on an event channel). */
    data class ToDart(val kind: String, val channel: String, val method: String?, val value: Any?) {
        override fun toString() = "$kind $channel ${if (method != null) "$method " else ""}${show(value)}"
    }

    /** The reply to a call: "success" (value), "error" (code, message, details) or "notImplemented". */
    data class Reply(
        val kind: String, val value: Any? = null, val code: String? = null, val message: String? = null,
        val details: Any? = null,
    ) {
        override fun toString() = when (kind) {
            "success" -> "success ${show(value)}"
            "error" -> "error $code ${show(message)} ${show(details)}"
            "host" -> show(value)
            else -> kind
        }
    }

    val activity: MainActivity get() = controller.get()
    val received: MutableList<ToDart> = CopyOnWriteArrayList()
    private val executor: DartExecutor = activity.flutterEngine.dartExecutor
    private val services = LinkedHashMap<Class<*>, ServiceController<out Service>>()
    /** The app's own activities that it started (not for result) and that have not finished. */
    val activities: MutableList<ActivityController<out Activity>> = mutableListOf()
    private val answers = HashMap<String, Pair<Int, Intent?>>()
    private var nextStartId = 1
    private val localServers = mutableListOf<AutoCloseable>()
    private var clock = System.currentTimeMillis()

    /**
     * What host lines started (closed with the app), the values they set for `$name`, and where
     * `host await` looks from: the first message to Dart since the line before it began.
     */
    private val hostServers = mutableListOf<Closeable>()
    private val hostValues = LinkedHashMap<String, Any>()
    private var sshd: SshServer? = null
    private var orbConnect: OrbConnectServer? = null
    private var wireGuardServers: WireGuardServers? = null
    private var since = 0

    companion object {
        const val CHANNEL_PREFIX = "com.gartenix.android/"

        /** The system's VPN consent dialog, which VpnService.prepare starts. */
        private const val VPN_DIALOG = "com.android.vpndialogs/com.android.vpndialogs.ConfirmDialog"

        /**
         * Boots the app and listens on its event channels; the ad-mediation SDK starts with the
         * app against [tapsell]'s servers on this machine, with the in-house and legacy networks.
         */
        fun start(tapsell: TapsellTestApp = TapsellTestApp().apply { enableBillboard(); enableLegacy() }): DartSide {
            val application = RuntimeEnvironment.getApplication()
            shadowOf(application).checkActivities(true)
            // The user agreed to the app's VPN before; requireVpnConsent makes the app ask again.
            ShadowVpnService.setPrepareResult(null)
            DeviceProvider.install()
            tapsell.start()
            val side = DartSide(Robolectric.buildActivity(MainActivity::class.java).setup(), tapsell)
            side.listenToEvents()
            return side
        }

        /**
         * Installs an app on the device: labelled [label], from [installer] (null: an unknown
         * source), asking for [permissions], with a launcher activity if [launcher].
         */
        fun installApp(
            name: String, installer: String?, permissions: List<String> = emptyList(), launcher: Boolean = false,
            label: String? = null, flags: Int = 0, signature: Signature? = null,
        ) {
            val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
            packages.installPackage(PackageInfo().apply {
                packageName = name
                versionName = "2.1"
                longVersionCode = 21
                requestedPermissions = permissions.toTypedArray()
                applicationInfo = ApplicationInfo().apply {
                    packageName = name
                    this.flags = flags
                    nonLocalizedLabel = label ?: name.substringAfterLast('.')
                    targetSdkVersion = 34
                }
                if (signature != null) {
                    signingInfo = Shadow.newInstanceOf(SigningInfo::class.java).also {
                        Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(signature))
                    }
                }
            })
            if (installer != null) packages.setInstallSourceInfo(name, installer, installer)
            if (launcher) {
                packages.addResolveInfoForIntent(
                    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(name),
                    ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = name; this.name = "$name.Main" } },
                )
            }
        }

        /**
         * Puts a product on sale in a store, `amazon` (type a ProductType name) or `play` (type
         * `inapp` or `subs`; Play's details hold no more than id and type), in place of one of
         * the same id. The stores stay as they answer: unpaid.
         */
        fun sellProduct(store: String, id: String, type: String, title: String? = null, description: String? = null, price: String? = null) =
            when (store) {
                "amazon" -> sellOnAppstore(Product(id, ProductType.valueOf(type), title ?: id, description ?: "", price ?: ""))
                "play" -> sellOnPlayStore(id, type)
                else -> error("no store $store: amazon or play")
            }

        /** A channel's full name; a short name such as "dns" gets the app's prefix, a Pigeon one (dotted) none. */
        fun channelName(name: String) = if (name.contains('/') || name.contains('.')) name else CHANNEL_PREFIX + name

        /** JSON text (objects, arrays, strings, numbers, true/false/null) as Maps, Lists and values. */
        fun parse(json: String): Any? = fromJson(JSONArray("[$json]").get(0))

        private fun fromJson(value: Any?): Any? = when (value) {
            JSONObject.NULL, null -> null
            is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.get(it)) }
            is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
            else -> value
        }

        /** A value as JSON text; byte arrays are shown by their size. */
        fun show(value: Any?): String = when (value) {
            null -> "null"
            is String -> JSONObject.quote(value)
            is Number, is Boolean -> value.toString()
            is ByteArray -> "\"<${value.size} bytes>\""
            is Map<*, *> -> value.entries.joinToString(",", "{", "}") { "${show(it.key.toString())}:${show(it.value)}" }
            is Iterable<*> -> value.joinToString(",", "[", "]") { show(it) }
            is Array<*> -> value.joinToString(",", "[", "]") { show(it) }
            else -> show(value.toString())
        }
    }

    private fun listenToEvents() {
        executor.setDartSide { channel, method, arguments, reply ->
            received += ToDart("invoke", channel, method, arguments)
            // A Pigeon message (no method) gets Pigeon's answer to a callback that returns nothing.
            reply?.success(if (method == null) emptyList<Any?>() else null)
        }
        for (channel in executor.channels().toList()) {
            executor.listen(channel, null, object : EventChannel.EventSink {
                override fun success(event: Any?) {
                    received += ToDart("event", channel, null, event)
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    received += ToDart("event", channel, "error", listOf(errorCode, errorMessage, errorDetails))
                }

                override fun endOfStream() {
                    received += ToDart("event", channel, "endOfStream", null)
                }
            })
        }
    }

    /**
     * Delivers method with arguments (Maps, Lists, values) to the handler on channel and waits up
     * to timeoutMs for the reply, running the main looper, started services and activities
     * meanwhile. A channel with no handler answers notImplemented, as Flutter does; no reply in
     * time is "none".
     */
    fun call(channel: String, method: String, arguments: Any? = null, timeoutMs: Long = 10_000): Reply {
        var reply: Reply? = null
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) = answer(Reply("success", result))
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                answer(Reply("error", code = errorCode, message = errorMessage, details = errorDetails))
            override fun notImplemented() = answer(Reply("notImplemented"))

            private fun answer(r: Reply) {
                // As Flutter's engine, which takes replies on the main thread only.
                check(Looper.myLooper() == Looper.getMainLooper()) { "$method answered on ${Thread.currentThread().name}" }
                check(reply == null) { "$method answered twice: $reply, then $r" }
                reply = r
            }
        }
        if (!executor.invoke(channelName(channel), method, arguments, result)) result.notImplemented()
        runUntil(timeoutMs) { reply != null }
        return reply ?: Reply("none")
    }

    /** Runs the app (main looper, started services and activities) until done() or timeoutMs. */
    fun runUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            runStarted()
            if (done()) return true
            if (System.currentTimeMillis() > deadline) return false
            Thread.sleep(5)
        }
    }

    /** Waits up to timeoutMs for a message to Dart that matches, and returns it. */
    fun awaitReceived(timeoutMs: Long = 10_000, match: (ToDart) -> Boolean): ToDart? {
        runUntil(timeoutMs) { received.any(match) }
        return received.firstOrNull(match)
    }

    /** Runs the app for ms, e.g. to let events that follow a reply arrive. */
    fun settle(ms: Long = 200) {
        runUntil(ms) { false }
    }

    /** The running instance of a service that the app started, or null. */
    fun <T : Service> service(type: Class<T>): T? = services[type]?.get()?.let { type.cast(it) }

    /**
     * Puts on the device an activity that answers intents with this action (or this component
     * class name) with resultCode and extras, as a recogniser or a consent dialog would.
     */
    fun installActivity(actionOrClass: String, resultCode: Int, extras: Map<String, Any?> = emptyMap()) {
        val data = Intent()
        for ((key, value) in extras) {
            when (value) {
                is String -> data.putExtra(key, value)
                is Int -> data.putExtra(key, value)
                is Boolean -> data.putExtra(key, value)
                is List<*> -> data.putStringArrayListExtra(key, ArrayList(value.map { it.toString() }))
                else -> data.putExtra(key, value?.toString())
            }
        }
        answers[actionOrClass] = resultCode to data
        val intent = if (actionOrClass.contains('/')) Intent().setComponent(ComponentName.unflattenFromString(actionOrClass))
        else Intent(actionOrClass)
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = intent.component?.packageName ?: "com.example.$actionOrClass"
                name = intent.component?.className ?: "Answer"
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(intent, info)
    }

    /**
     * VpnService.prepare asks for the user's consent: the consent dialog is put on the device and
     * answers resultCode; once consent is given, prepare no longer asks, as on Android.
     */
    fun requireVpnConsent(resultCode: Int) {
        ShadowVpnService.setPrepareResult(Intent().setComponent(ComponentName.unflattenFromString(VPN_DIALOG)))
        installActivity(VPN_DIALOG, resultCode)
    }

    /** Puts a message in the device's SMS provider; type 1 is the inbox, 2 the sent box. */
    fun putSms(address: String, body: String, date: Long, type: Int = Telephony.Sms.MESSAGE_TYPE_INBOX) {
        activity.contentResolver.insert(Telephony.Sms.CONTENT_URI, ContentValues().apply {
            put(Telephony.Sms.ADDRESS, address)
            put(Telephony.Sms.BODY, body)
            put(Telephony.Sms.DATE, date)
            put(Telephony.Sms.TYPE, type)
            put(Telephony.Sms.READ, 0)
        })
    }

    /** Puts a contact with this phone number in the device's contacts provider. */
    fun putContact(name: String, number: String) {
        activity.contentResolver.insert(Phone.CONTENT_URI, ContentValues().apply {
            put(Phone.DISPLAY_NAME, name)
            put(Phone.NUMBER, number)
        })
    }

    /** The user grants the app these permissions. */
    fun grant(vararg permissions: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

    /** Firebase delivers a push message to the app's messaging service. */
    fun deliverPush(message: RemoteMessage) = runMessagingService { it.onMessageReceived(message) }

    /** Firebase hands the app's messaging service a new registration token. */
    fun deliverToken(token: String) = runMessagingService { it.onNewToken(token) }

    /** Runs the service that answers com.google.firebase.MESSAGING_EVENT, as Firebase finds it. */
    @Suppress("UNCHECKED_CAST")
    private fun runMessagingService(deliver: (FirebaseMessagingService) -> Unit) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.packageName)
        val name = activity.packageManager.resolveService(intent, 0)!!.serviceInfo.name
        val service = Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>, intent).create()
        deliver(service.get())
        service.destroy()
        runStarted()
    }

    /**
     * Starts on this machine the stand-ins of the servers that the network scanner asks (the
     * external-address lookup and the speed test server) and points the scanner's settings at
     * them; the connectivity check asks the speed test server for nothing.
     */
    fun startLocalServers() {
        val lookup = IpApiServer().also { localServers += it }
        val speed = SpeedTestServer().also { localServers += it }
        System.setProperty(ExternalIpLookup.LOOKUP_URL_SETTING, lookup.url)
        System.setProperty(SpeedTestRunner.SERVER_SETTING, speed.url)
        System.setProperty(ConnectivityTester.CHECK_URL_SETTING, speed.url + "/__down?bytes=0")
    }

    /** Gives the active network an interface with one IPv4 address, address/prefix, as the host has. */
    fun setNetwork(interfaceName: String, address: String, prefix: Int) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val bytes = address.split(".").map { it.toInt().toByte() }.toByteArray()
        val link = LinkProperties()
        link.interfaceName = interfaceName
        link.addLinkAddress(LinkAddress(InetAddress.getByAddress(bytes), prefix))
        shadowOf(connectivity).setLinkProperties(connectivity.activeNetwork, link)
    }

    /**
     * Runs the main looper once and what the app started since: services and activities for result.
     * Android's clock goes on meanwhile: the main looper's clock follows the real time.
     */
    fun runStarted() {
        val now = System.currentTimeMillis()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock))
        clock = now
        val application = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = application.nextStartedService ?: break
            // Robolectric records a bind as a start too; the services it binds it runs itself.
            if (!boundByRobolectric(intent.component!!)) startService(intent)
        }
        while (true) {
            val intent = application.nextStoppedService ?: break
            services.remove(Class.forName(intent.component!!.className))?.destroy()
        }
        for ((type, service) in services.entries.toList()) {
            if (shadowOf(service.get()).isStoppedBySelf) {
                services.remove(type)
                service.destroy()
            }
        }
        // ActivityManager reports the services that run, as Android does.
        val activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)!!
        shadowOf(activityManager).setServices(services.keys.map { type ->
            ActivityManager.RunningServiceInfo().apply { service = ComponentName(RuntimeEnvironment.getApplication(), type) }
        })
        val shadowActivity = shadowOf(activity)
        while (true) {
            val started = shadowActivity.nextStartedActivityForResult ?: break
            val key = started.intent.component?.flattenToString() ?: started.intent.action
            val (code, data) = answers[key] ?: (Activity.RESULT_CANCELED to null)
            if (key == VPN_DIALOG && code == Activity.RESULT_OK) {
                ShadowVpnService.setPrepareResult(null)
            }
            shadowActivity.callOnActivityResult(started.requestCode, code, data)
        }
        runActivities()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Whether Robolectric runs the service bound (robolectric.bindRealServices, set in pom.xml). */
    private fun boundByRobolectric(component: ComponentName): Boolean {
        val instrumentation = Shadow.extract<Any>(InstrumentationRegistry.getInstrumentation())
        val bound = ReflectionHelpers.getField<Any>(instrumentation, "realBoundServices")
        return synchronized(bound) { component in ReflectionHelpers.getField<Map<ComponentName, Any>>(bound, "records") }
    }

    /** Starts the app's own activities that it asked for, and ends those that finished. */
    @Suppress("UNCHECKED_CAST")
    private fun runActivities() {
        val application = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(application).nextStartedActivity ?: break
            val component = intent.component?.takeIf { it.packageName == application.packageName } ?: continue
            val type = Class.forName(component.className) as Class<Activity>
            activities += Robolectric.buildActivity(type, intent).setup()
        }
        activities.filter { it.get().isFinishing }.forEach {
            activities.remove(it)
            it.pause().stop().destroy()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun startService(intent: Intent) {
        val type = Class.forName(intent.component!!.className) as Class<Service>
        val controller = services.getOrPut(type) { Robolectric.buildService(type, intent).create() }
        controller.withIntent(intent).startCommand(0, nextStartId++)
    }

    /** An uncaught exception on a new thread of the app's process, named [thread]. */
    fun crash(thread: String, error: Throwable) = Thread({ throw error.fillInStackTrace() }, thread).apply { start(); join() }

    /** What the user sees: the newest of the app's own activities that it started, else MainActivity. */
    private fun onScreen(): Activity = activities.lastOrNull()?.get() ?: activity

    /** The user clicks the view of the ad's element tagged [tag] on screen, once it has appeared. */
    fun click(tag: String) {
        val id = ClickListenerRegistry.idFor(tag)
        runUntil { onScreen().findViewById<View>(id)?.visibility == View.VISIBLE }
        checkNotNull(onScreen().findViewById<View>(id)) { "no element tagged $tag on screen" }.performClick()
        runStarted()
    }

    /** The user presses the back button on what is on screen. */
    fun pressBack() {
        @Suppress("DEPRECATION")
        onScreen().onBackPressed()
        runStarted()
    }

    /** Waits until the SDK has started the adapters of [network], which it does once it knows it is enabled. */
    private fun awaitAdapters(network: AdNetwork.Name) = runUntil(20_000) {
        TapsellInternals.getComponent(MediatorComponent::class.java)?.adapterProvider()?.adaptersByNetwork?.containsKey(network) == true
    }

    /** Makes the zone's waterfall the legacy network alone, which fills it from its own zone [legacyZoneId]. */
    fun serveLegacyAd(zoneId: String, type: String, legacyZoneId: String) {
        tapsell.server.setZone(zoneId, type, listOf(mapOf("name" to "Legacy", "zoneId" to legacyZoneId, "timeout" to 5_000)))
        awaitAdapters(AdNetwork.Name.Legacy)
    }

    /**
     * Makes the zone's waterfall the in-house network alone, which serves this ad (JSON, where
     * `{{billboard}}` stands for its server's address) of this type (an AdType name).
     */
    fun serveAd(zoneId: String, type: String, adJson: String) {
        tapsell.server.setZone(zoneId, type, listOf(mapOf("name" to "Tapsell", "zoneId" to zoneId, "timeout" to 10_000)))
        tapsell.billboard.setAds(zoneId, adJson.replace("{{billboard}}", tapsell.billboard.baseUrl))
        awaitAdapters(AdNetwork.Name.Tapsell)
    }

    /** Stops the running services and finishes MainActivity, as when the app is closed. */
    fun close() {
        wireGuardServers?.close()
        services.values.forEach { it.destroy() }
        services.clear()
        activities.forEach { it.pause().stop().destroy() }
        controller.pause().stop().destroy()
        ShadowVpnService.reset()
        ShadowVpnBuilder.established.clear()
        ShadowVpnBuilder.interfaces.clear()
        localServers.forEach { it.close() }
        localServers.clear()
        listOf(ExternalIpLookup.LOOKUP_URL_SETTING, SpeedTestRunner.SERVER_SETTING, ConnectivityTester.CHECK_URL_SETTING)
            .forEach { System.clearProperty(it) }
        shadowOf(Looper.getMainLooper()).idle()
        hostServers.asReversed().forEach { it.close() }
        tapsell.close()
    }

    /**
     * Runs one line of the example's input: `channel method {json arguments}`. Channel "host"
     * stands for Android, the user and the servers; README.md lists its lines. `$name` (or
     * `${name}`) stands for a value that a host line set, `$reply` for the value of the last
     * successful reply (such as an ad id). Returns the reply (kind "host" for what a host line
     * tells), or null for a blank, comment or host line.
     */
    fun callLine(line: String): Reply? {
        val text = hostValues.entries.fold(line.trim()) { text, (name, value) ->
            text.replace("\${$name}", value.toString()).replace("\$$name", value.toString())
        }
        if (text.isEmpty() || text.startsWith("#")) return null
        val parts = text.split(Regex("\\s+"), limit = 3)
        require(parts.size >= 2) { "expected: channel method {json}, got: $line" }
        val arguments = if (parts.size == 3) parse(parts[2]) else null
        if (parts[0] != "host" || parts[1] != "await") since = received.size
        if (parts[0] == "host") {
            val args = arguments as? Map<*, *> ?: emptyMap<String, Any?>()
            val code = (args["resultCode"] as? Int) ?: Activity.RESULT_OK
            when (parts[1]) {
                "activity" -> installActivity(
                    args["action"] as String, code,
                    (args["extras"] as? Map<*, *>)?.mapKeys { it.key.toString() } ?: emptyMap(),
                )
                "vpnConsent" -> requireVpnConsent(code)
                "grant" -> grant(args["permission"] as String)
                "sms" -> putSms(
                    args["address"] as String, args["body"] as String,
                    (args["date"] as? Number)?.toLong() ?: System.currentTimeMillis(), (args["type"] as? Int) ?: 1,
                )
                "contact" -> putContact(args["name"] as String, args["number"] as String)
                "push" -> deliverPush(RemoteMessage(
                    args["from"] as String?, (args["data"] as? Map<*, *>)?.entries?.associate { "${it.key}" to "${it.value}" } ?: emptyMap(),
                    (args["notification"] as? Map<*, *>)?.let { RemoteMessage.Notification(it["title"] as String?, it["body"] as String?) },
                ))
                "token" -> deliverToken(args["token"] as String)
                "localServers" -> startLocalServers()
                "network" -> setNetwork(args["interface"] as String, args["address"] as String, args["prefix"] as Int)
                "sshd" -> startSshd(args["password"] as String, args["osshKeyword"] as String?)
                "sshSessions" -> return Reply("host", mapOf("sshSessionsOpen" to sshd!!.openSessions().size))
                "orbconnect" -> startOrbConnect(args["token"] as String, args["cdnPath"] as String?)
                "orbconnectStatus" -> return Reply("host", orbConnect!!.let {
                    mapOf("tunnelRequests" to it.requests.size, "openTunnels" to it.openSessions, "packets" to it.packets.size)
                })
                "connectivityCheck" -> answerConnectivityCheck()
                "wireguardServers" -> {
                    val servers = WireGuardServers().also { wireGuardServers = it }
                    hostValues["wireguardConfig"] = show(servers.config())
                    hostValues["wireguardCdnConfig"] = show(servers.cdnConfig())
                }
                "vlessServer" -> hostServers += VlessServer(args["uuid"] as String, args["authToken"] as? String, (args["port"] as? Int) ?: 0).start()
                "wait" -> settle(((args["ms"] as? Int) ?: 1000).toLong())
                "await" -> {
                    val found = { (since until received.size).firstOrNull { matches(received[it], args) } }
                    runUntil(30_000) { found() != null }
                    val index = found()
                    if (index != null) since = index + 1
                    return Reply("host", index?.let { received[it].value })
                }
                "ad" -> serveAd(args["zoneId"] as String, args["type"] as String, File(args["file"] as String).readText())
                "image" -> tapsell.billboard.putImage(args["name"] as String, File(args["file"] as String).readBytes())
                "legacyAd" -> serveLegacyAd(args["zoneId"] as String, args["type"] as String, args["legacyZoneId"] as String)
                "click" -> click(args["tag"] as String)
                "back" -> pressBack()
                "app" -> installApp(
                    args["package"] as String, args["installer"] as String?, (args["permissions"] as? List<*>)?.map { "$it" } ?: emptyList(),
                    args["launcher"] == true, args["label"] as String?,
                )
                "crash" -> {
                    crash((args["thread"] as? String) ?: "worker", RuntimeException(args["message"] as String))
                    // The app's own listing of its reports, oldest first.
                    CrashReportFiles.listReportFiles(File(activity.filesDir, "crashes")).lastOrNull()?.let { hostValues["crashReport"] = it.name }
                }
                "product" -> sellProduct(
                    args["store"] as String, args["id"] as String, args["type"] as String,
                    args["title"] as String?, args["description"] as String?, args["price"] as String?,
                )
                else -> error("unknown host action ${parts[1]}")
            }
            return null
        }
        // A show, and a report that Dart makes (onNativeAdClick, ...), gets no reply.
        val noReply = parts[1].startsWith("show") || parts[1].startsWith("on")
        return call(parts[0], parts[1], arguments, if (noReply) 500 else 10_000)
            .also { if (it.kind == "success") hostValues["reply"] = it.value ?: "" }
    }

    private fun matches(message: ToDart, entries: Map<*, *>) =
        message.kind == "event" && (message.value as? Map<*, *>)?.entries?.containsAll(entries.entries) == true

    private fun startSshd(password: String, osshKeyword: String?) {
        val server = SshServer.start(password).also { sshd = it; hostServers += it }
        hostValues["sshdPort"] = server.port
        if (osshKeyword != null) hostValues["osshPort"] = OsshRelay(osshKeyword, server.address).also { hostServers += it }.port
    }

    /** A server that answers every connectivity check with 204, and the app's setting pointed at it. */
    fun answerConnectivityCheck(status: () -> Int = { 204 }) {
        val server = MockWebServer().also { hostServers += it }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(status())
        }
        server.start()
        activity.getSharedPreferences("vpn_settings", Context.MODE_PRIVATE).edit()
            .putString("connectivity_check_url", server.url("/generate_204").toString()).commit()
    }

    private fun startOrbConnect(token: String, cdnPath: String?) {
        val server = OrbConnectServer(setOf(token)).also { orbConnect = it; hostServers += it }
        hostValues["orbPort"] = server.port
        hostValues["orbPin"] = server.pin
        if (cdnPath != null) {
            val edge = CdnEdge(InetSocketAddress(InetAddress.getLoopbackAddress(), server.port), cdnPath).also { hostServers += it }
            hostValues["cdnPort"] = edge.port
            hostValues["cdnPin"] = edge.pin
        }
    }

}
