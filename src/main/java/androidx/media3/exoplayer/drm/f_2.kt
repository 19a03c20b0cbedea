package androidx.media3.exoplayer.drm

import cameracore.CaptureConfigBuilder
import cameracore.FocusError
import cameracore.MeteringPointLists

import cameraconfig.MetadataSink
import cameraconfig.OptionsConfig
import cameraconfig.RequestPriority

import tasks.ReviewListener
import tasks.TaskWaiter

import concurrent.ResultCompleter

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import android.util.Rational
import android.view.Surface
import android.webkit.ValueCallback

import com.google.android.gms.internal.measurement.f0_2
import com.google.firebase.messaging.FirebaseMessaging
import com.gartenix.android.ssh.SshManager
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.unity3d.services.core.webview.WebView

import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig
import io.appmetrica.analytics.impl.L0_2
import io.appmetrica.analytics.impl.b0_2
import io.appmetrica.analytics.impl.u1_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry

import java.io.FileOutputStream
import java.io.InputStream
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import app.callback.AnalyticsWrapper

import camera2.Camera2Controller
import camera2.FocusCallback
import camera2.FocusController
import camera2.NoOpCaptureCallback
import camera2.PreviewRectSource
import camera2.TimeoutTask

import camera2compat.CameraSessionCallbacks

import camera2options.CaptureOption

import collection.LinkedStringMap

import firebase.FirebaseAppInfo

import firebasecore.FirebaseAppBuilder
import firebasecore.FirebaseAppRegistry

import plugin.FlutterPluginHost

// Runs one of several deferred callbacks, selected by taskType.
class f_2(
    @JvmField val target: Any?,
    @JvmField val taskType: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?
) : Runnable {

    /**
     * Uses task type 17, which matches no explicit branch and so runs the else branch, doing the
     * same thing as type 16.
     */
    constructor(cancelled: AtomicBoolean, completer: ResultCompleter<*>, block: () -> Any?) :
        this(cancelled, 17, completer, block)

    /**
     * Task type 10 sends the method call over the plugin's method channel with no result callback,
     * so any reply is dropped.
     */
    constructor(host: FlutterPluginHost, method: String, arguments: Map<*, *>) :
        this(host, 10, method, arguments)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch casts its fields to fixed types. A task built with a type that does not
        // match its fields fails with ClassCastException when it runs, not when it is built.
        when (taskType) {
            0 -> DrmSessionEventListener.EventDispatcher.f(
                target as DrmSessionEventListener.EventDispatcher?,
                firstArg as DrmSessionEventListener?,
                secondArg as KeyRequestInfo?
            )
            1 -> SshManager.sshToTunLoop(target as SshManager?, firstArg as InputStream?, secondArg as FileOutputStream?)
            2 -> UnityAds.a(target as IUnityAdsShowListener?, firstArg as String?, secondArg as Throwable?)
            3 -> UnityAds.c(target as IUnityAdsLoadListener?, firstArg as String?, secondArg as Throwable?)
            4 -> LoadOperationState.b(
                target as LoadOperationState?,
                firstArg as UnityAds.UnityAdsLoadError?,
                secondArg as String?
            )
            5 -> SdkProperties.a(
                target as IUnityAdsInitializationListener?,
                firstArg as UnityAds.UnityAdsInitializationError?,
                secondArg as String?
            )
            6 -> WebView.b(target as WebView?, firstArg as String?, secondArg as ValueCallback<String>?)
            7 -> L0_2.a(target as L0_2?, firstArg as PluginErrorDetails?, secondArg as String?)
            8 -> b0_2.a(target as b0_2?, firstArg as Context?, secondArg as AppMetricaLibraryAdapterConfig?)
            9 -> (target as u1_2).b(firstArg as Context?, secondArg as AppMetricaConfig?)
            10 -> (target as FlutterPluginHost).methodChannel.invokeMethod(
                firstArg as String?,
                secondArg as Map<*, *>?,
                null
            )
            11 -> {
                val plugin = target as AnalyticsWrapper
                val value = firstArg as String?
                val completion = secondArg as ReviewListener<Any?>

                // Failures go to the completion listener rather than out of run(), so the thread
                // running this task never sees them.
                try {
                    val measurement = plugin.analytics.a
                    measurement.a(f0_2(measurement, value))
                    completion.setResult(null)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            12 -> {
                val app = firstArg as FirebaseAppInfo?
                val completion = secondArg as ReviewListener<Any?>

                try {
                    // Activity is checked before name and options are read, so a deleted app fails
                    // here and the failure goes to the completion.
                    app!!.checkActive()
                    val name = app.name
                    app.checkActive()
                    val settings = FirebaseAppRegistry.fromOptions(app.options)
                    val dataCollectionEnabled = app.isDataCollectionEnabled()
                    // Blocks the thread running this task until the plugin constants resolve.
                    val pluginConstants = TaskWaiter.awaitResult(
                        FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(app)
                    ) as Map<String, Any?>?
                    val builder = FirebaseAppBuilder()
                    // Null name or null plugin constants fail the completion with
                    // IllegalStateException and no builder is delivered.
                    if (name == null) {
                        throw IllegalStateException("Nonnull field \"name\" is null.")
                    }
                    builder.name = name
                    builder.options = settings
                    builder.dataCollectionEnabled = dataCollectionEnabled
                    if (pluginConstants == null) {
                        throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
                    }
                    builder.pluginConstants = pluginConstants
                    completion.setResult(builder)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            13 -> {
                val arguments = firstArg as Map<*, *>?
                val completion = secondArg as ReviewListener<Any?>

                try {
                    val messaging = FirebaseMessaging.c()
                    // A missing "enabled" key makes requireNonNull throw, and a non-Boolean value
                    // makes the cast throw. Both failures go to the completion.
                    val enabled = arguments!!.get("enabled")
                    Objects.requireNonNull(enabled)
                    messaging.i(enabled as Boolean)
                    // The result holds the single key "isAutoInitEnabled", read back after the new
                    // setting is applied.
                    val result: MutableMap<Any?, Any?> = LinkedStringMap(0)
                    result.put("isAutoInitEnabled", messaging.e.o())
                    completion.setResult(result)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            14 -> {
                val focus = target as FocusController
                val completer = firstArg as ResultCompleter<Any?>
                val lists = secondArg as MeteringPointLists
                // An inactive camera fails the request with FocusError code 0 and leaves all focus
                // state untouched.
                if (!focus.isActive) {
                    completer.setException(FocusError("Camera is not active.", 0))
                } else {
                    val cropRect = (focus.controller.cropHolder.impl as PreviewRectSource).getCropRect()
                    val aspectRatio: Rational
                    // Without a preview aspect ratio, the ratio of the crop rectangle is used,
                    // e.g. 4000x3000 gives 4:3.
                    if (focus.previewAspectRatio != null) {
                        aspectRatio = focus.previewAspectRatio
                    } else {
                        val sensorRect = (focus.controller.cropHolder.impl as PreviewRectSource).getCropRect()
                        aspectRatio = Rational(sensorRect.width(), sensorRect.height())
                    }

                    // A camera that reports no region limit gets 0 as its maximum.
                    val maxAfRegions =
                        focus.controller.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) as Int?
                    val afRectangles =
                        focus.toMeteringRectangles(lists.afPoints, maxAfRegions ?: 0, aspectRatio, cropRect, 1)
                    val maxAeRegions =
                        focus.controller.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) as Int?
                    val aeRectangles =
                        focus.toMeteringRectangles(lists.aePoints, maxAeRegions ?: 0, aspectRatio, cropRect, 2)
                    val maxAwbRegions =
                        focus.controller.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB) as Int?
                    val awbRectangles =
                        focus.toMeteringRectangles(lists.awbPoints, maxAwbRegions ?: 0, aspectRatio, cropRect, 4)
                    // The request is rejected only when all three lists are empty. Nothing has
                    // been changed before this check, so a rejected call leaves the previous focus
                    // run in place.
                    if (afRectangles.isEmpty()
                        && aeRectangles.isEmpty()
                        && awbRectangles.isEmpty()
                    ) {
                        completer.setException(
                            IllegalArgumentException(
                                "None of the specified AF/AE/AWB MeteringPoints is supported on this camera."
                            )
                        )
                    } else {
                        focus.controller.captureCallback.listeners.remove(focus.focusCallback)
                        // Only one completer is outstanding at a time: an earlier one is failed
                        // before the new one is stored.
                        val pending = focus.pendingCompleter
                        if (pending != null) {
                            pending.setException(FocusError("Cancelled by another startFocusAndMetering()", 0))
                            focus.pendingCompleter = null
                        }

                        focus.controller.captureCallback.listeners.remove(null)
                        val autoCancel = focus.autoCancelHandle
                        if (autoCancel != null) {
                            autoCancel.cancel(true)
                            focus.autoCancelHandle = null
                        }

                        // The new completer is stored before the old timers are cancelled and the
                        // new callback is registered.
                        focus.pendingCompleter = completer
                        val afArray: Array<MeteringRectangle> =
                            (afRectangles as List<MeteringRectangle>).toTypedArray()
                        val aeArray: Array<MeteringRectangle> =
                            (aeRectangles as List<MeteringRectangle>).toTypedArray()
                        val awbArray: Array<MeteringRectangle> =
                            (awbRectangles as List<MeteringRectangle>).toTypedArray()
                        val controller = focus.controller
                        controller.captureCallback.listeners.remove(focus.focusCallback)
                        val autoCancelHandle = focus.autoCancelHandle
                        if (autoCancelHandle != null) {
                            autoCancelHandle.cancel(true)
                            focus.autoCancelHandle = null
                        }

                        // Cancelling the old timeout keeps it from firing against this new
                        // request.
                        val timeoutHandle = focus.timeoutHandle
                        if (timeoutHandle != null) {
                            timeoutHandle.cancel(true)
                            focus.timeoutHandle = null
                        }

                        focus.afRectangles = afArray
                        focus.aeRectangles = aeArray
                        focus.awbRectangles = awbArray
                        val sessionUpdateId: Long
                        // The AF trigger is sent only when at least one AF rectangle survived.
                        // Otherwise afSkipped records that AF was not requested.
                        if (afArray.size > 0) {
                            focus.afRequested = true
                            focus.afSkipped = false
                            // The id from this session update is handed to the FocusCallback
                            // below.
                            sessionUpdateId = controller.submitSessionUpdate()
                            // Activity is checked again after the session update, and no trigger
                            // request is sent if the camera has since gone inactive.
                            if (focus.isActive) {
                                // Trigger autofocus with the resolved AE mode.
                                val builder = CaptureConfigBuilder()
                                builder.templateType = focus.templateType
                                builder.repeating = true
                                val bundle = MetadataSink.create()
                                bundle.put(CaptureOption.optionFor(CaptureRequest.CONTROL_AF_TRIGGER), 1)
                                // The AE mode is resolved against the camera characteristics
                                // rather than set directly, and is written with required high
                                // priority so it wins over other values for that option.
                                val aeMode = Camera2Controller.resolveAeMode(focus.controller.characteristics, 1)
                                bundle.putWithPriority(
                                    CaptureOption.optionFor(CaptureRequest.CONTROL_AE_MODE),
                                    RequestPriority.HIGH_PRIORITY_REQUIRED,
                                    aeMode
                                )
                                builder.addOptions(CaptureOption(OptionsConfig.from(bundle), 3))
                                builder.addCaptureCallback(NoOpCaptureCallback())
                                focus.controller.submitCaptureRequests(Collections.singletonList(builder.build()))
                            }
                        } else {
                            focus.afRequested = false
                            focus.afSkipped = true
                            sessionUpdateId = controller.submitSessionUpdate()
                        }

                        focus.focusState = 0
                        // Records whether the AF mode resolves to 1 on this camera, and passes
                        // that to the callback.
                        val afModeMatches = controller.resolveAfMode(1) == 1
                        val callback = FocusCallback(focus, afModeMatches, sessionUpdateId)
                        focus.focusCallback = callback
                        controller.addCaptureListener(callback)
                        // Each run gets a new sequence number, and both TimeoutTasks carry the
                        // number of the run that scheduled them.
                        val sequence = focus.focusSequence + 1L
                        focus.focusSequence = sequence
                        val timeoutTask = TimeoutTask(focus, sequence, 0)
                        val unit = TimeUnit.MILLISECONDS
                        val scheduler = focus.scheduler
                        // The 5000 ms timeout is always scheduled. The auto-cancel timer is added
                        // only for a positive duration, so 0 or a negative value turns it off.
                        focus.timeoutHandle = scheduler.schedule(timeoutTask, 5000L, unit)
                        val autoCancelMillis = lists.autoCancelDurationMillis
                        if (autoCancelMillis > 0L) {
                            focus.autoCancelHandle = scheduler.schedule(
                                TimeoutTask(focus, sequence, 1),
                                autoCancelMillis,
                                unit
                            )
                        }
                    }
                }
            }
            15 -> (target as CameraSessionCallbacks)
                .callback.onSurfacePrepared(firstArg as CameraCaptureSession, secondArg as Surface)
            16 -> {
                val completer = firstArg as ResultCompleter<Any?>
                val block = secondArg as () -> Any?
                if (!(target as AtomicBoolean).get()) {
                    try {
                        // The block runs on the thread running this task. Any Throwable, Error
                        // included, goes to the completer instead.
                        completer.set(block.invoke())
                    } catch (e: Throwable) {
                        completer.setException(e)
                    }
                }
            }
            else -> {
                val completer = firstArg as ResultCompleter<Any?>
                val block = secondArg as () -> Any?
                if (!(target as AtomicBoolean).get()) {
                    try {
                        completer.set(block.invoke())
                    } catch (e: Throwable) {
                        completer.setException(e)
                    }
                }
            }
        }
    }
}
