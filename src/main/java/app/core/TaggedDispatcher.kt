/*
 * TaggedDispatcher implements many single-method callback interfaces in one class, using the
 * integer kind to choose a branch and casting target to the object that branch works on. The casts
 * are unchecked, so the target must match the kind and interface in use or a ClassCastException is
 * thrown when the callback fires. Several interfaces ignore kind and always cast target to one
 * type. During camera shutdown kind 5 builds a kind 21 instance to get the repository's deinit
 * future, so the two branches of attachCompleter work as a pair. It also holds a blocking HTTP
 * POST of gzip-compressed JSON log batches that turns connection and encoding failures into 500
 * and 400 responses.
 */
package app.core

import android.util.Log
import android.view.View
import androidx.media3.common.C
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.exoplayer.PlayerMessage
import camera.CameraRuntime
import camera.ImageForwarder
import camera.StateListener
import camera.StateUpdate
import camera.SurfaceProvider
import camera.SurfaceRequest
import camerabase.CameraInstance
import camerabase.CameraRepository
import camerabase.ImageAvailableListener
import camerabase.ImageReaderProxy
import callbacks.TaggedCallback
import cameraplugin.ErrorCallback
import cameraplugin.PreviewCamera
import cameraplugin.StateForwarder
import capture.MessageReply
import cea.CeaReader
import channel.ChannelResult
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.yandex.mobile.ads.common.InitializationListener
import com.yandex.mobile.ads.flutter.common.command.MobileAdsCommandHandler
import concurrent.Completer
import concurrent.CompleterResolver
import encoding.EncodingException
import functions.ValueFunction
import futures.ImmediateFuture
import handlers.SuccessHandler
import iap.ClientTask
import iap.FulfillmentTask
import iap.PurchaseDispatcher
import iap.PurchaseHandler
import iap.ResultAdapter
import io.flutter.view.TextureRegistry.SurfaceProducer
import ir.tapsell.mediation.billboard.internal.tpslin
import ir.tapsell.mediation.billboard.internal.tpsliv
import ir.tapsell.mediation.clock.internal.tpslad
import ir.tapsell.mediation.clock.internal.tpslae
import ir.tapsell.mediation.core.internal.task.BasicTapsellTask
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import json.JsonEncoderConfig
import json.JsonObjectWriter
import listeners.FailureListener
import listeners.SuccessListener
import mp4.FragmentedExtractor
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal._UtilJvmKt
import pigeon.FlutterError
import pigeon.HostApiCall
import plugin.MessageHandler
import plugin.MethodCall
import plugin.MethodCallHandler
import plugin.MethodResult
import proto.BatchedLogRequest
import proto.LogResponse
import runnables.ArgumentTask
import runnables.PairTask
import runnables.ResultFunction
import subtitle.SubtitleSample
import subtitle.SubtitleSampleQueue
import subtitle.TimedCues
import support.DirectExecutors
import support.FutureAdapter
import support.Logger
import support.ThreadChecks
import support.TransportLog
import surface.SurfaceResultHandler
import transport.BackendResponse
import transport.CctBackend
import ts.SeiReader
import ts.UserDataReader
import util.CueEncoding
import util.TransportRequest
import views.ViewMatcher

/**
 * Shared callback implementation: [kind] selects the behaviour and [target] holds the object it acts on.
 */
class TaggedDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : CompleterResolver, MessageHandler, ViewMatcher, SuccessListener, SurfaceProvider, ImageAvailableListener, Consumer<Any?>, InitializationListener, MethodCallHandler, PlayerMessage.Target, EventListener.Factory, StateListener, FailureListener {

    /**
     * Builds a kind 26 instance whose target is the producer, which is the cast onSurfaceRequested
     * performs.
     */
    constructor(owner: PreviewCamera, producer: SurfaceProducer) : this(producer, 26)

    /**
     * The target is an array of classes; the view matches if it is an instance of any of them, and
     * an empty array matches nothing.
     */
    override fun matches(view: View): Boolean {
        val classes = this.target as Array<Class<*>>
        for (type in classes) {
            if (type.isInstance(view)) {
                return true
            }
        }
        return false
    }

    override fun accept(t: Any?) {
        when (this.kind) {
            // Kind 11 turns each cue group into an encoded SubtitleSample in the queue; every
            // other kind just collects the TimedCues into an ImmutableList.Builder.
            11 -> {
                val timedCues = t as TimedCues
                val queue = this.target as SubtitleSampleQueue
                val cue = timedCues.startTimeUs
                val outputCeaCaptions = timedCues.cues
                
                val oldCues = timedCues.durationUs
                
                // The sample is keyed by the start time, and the encoding covers both the duration
                // and the cue list.
                val newContainerId = SubtitleSample(cue, CueEncoding.encode(oldCues, outputCeaCaptions))
                queue.samples.add(newContainerId)
                
                val seekPosition = queue.seekTimeUs
                // Every sample is kept, but it is output at once only when no seek target is set
                // or the cues end at or after it. Example: with seekTimeUs 5000000, cues ending at
                // 4000000 are stored but not output, while cues ending at 5000000 are output.
                if (seekPosition == C.TIME_UNSET || timedCues.endTimeUs >= seekPosition) {
                    queue.output(newContainerId)
                }
            }
            
            else -> {
                val accumulator = this.target as ImmutableList.Builder<TimedCues>
                accumulator.add(t as TimedCues)
            }
        }
    }

    override fun onImageAvailable(reader: ImageReaderProxy) {
        when (this.kind) {
            7 -> {
                val item = this.target as ImageForwarder
                // The count is raised under the forwarder's lock before forwarding, so any code
                // that reads it under the same lock already sees this image.
                synchronized(item.lock) { item.imageCount++ }
                item.forwardImage(reader)
            }
            
            else -> {
                // Every other kind drains the reader: an image that was acquired unexpectedly is
                // logged and closed at once, and an IllegalStateException from the reader is
                // swallowed.
                try {
                    val timestamp = reader.acquireLatestImage()
                    if (timestamp != null) {
                        ThreadChecks.check()
                        Logger.warn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $timestamp")
                        timestamp.close()
                    }
                } catch (e: IllegalStateException) {
                    // ignored
                }
            }
        }
    }

    /**
     * Stores or links the completer according to kind and returns a descriptive tag string for the
     * future.
     */
    override fun attachCompleter(completer: Completer): Any? {
        when (this.kind) {
            21 -> {
                val injector = this.target as CameraRepository
                // The completer is published under the repository lock, the same lock kind 5 holds
                // while it creates and stores the deinit future.
                synchronized(injector.lock) {
                    injector.deinitCompleter = completer
                }
                return "CameraRepository-deinit"
            }
            
            5 -> {
                val adapter = this.target as CameraRuntime
                // The lifecycle is shut down first, then the cameras are released under the
                // repository lock, and the completer is resolved only when the repository's deinit
                // future finishes.
                adapter.lifecycle.shutdown()
                val factory = adapter.cameraRepository
                val cameraGuard = factory.lock
                val future: ListenableFuture<*> = synchronized(cameraGuard) {
                    if (factory.cameras.isEmpty()) {
                        // With no cameras, an existing deinit future is reused if there is one;
                        // otherwise an immediate null future lets the shutdown finish right away.
                        factory.deinitFuture ?: ImmediateFuture.nullFuture
                    } else {
                        var deinitFuture = factory.deinitFuture
                        if (deinitFuture == null) {
                            // The deinit future is created only once, so repeated shutdowns share
                            // one future and one kind 21 completer.
                            deinitFuture = FutureAdapter.getFuture(TaggedDispatcher(factory, 21))
                            factory.deinitFuture = deinitFuture
                        }
                        // All cameras are moved into releasingCameras before any release starts,
                        // and the map is cleared only after every release has been begun and has
                        // its PairTask listener.
                        factory.releasingCameras.addAll(factory.cameras.values)
                        for (activeAdapter in factory.cameras.values as Collection<CameraInstance>) {
                            activeAdapter.release().addListener(PairTask(24, factory, activeAdapter), DirectExecutors.direct())
                        }
                        factory.cameras.clear()
                        deinitFuture
                    }
                }
                // PairTask kind 8 runs on the runtime's executor after the deinit future
                // completes, with the runtime and this completer as its inputs.
                future.addListener(PairTask(8, adapter, completer), adapter.executor)
                return "CameraX shutdownInternal"
            }
            
            0 -> {
                val handle = this.target as RequestBuilder2
                // Kind 0 only stores the completer on the RequestBuilder2, which finishes the
                // future later.
                handle.completer = completer
                return "RequestCompleteListener[$handle]"
            }
            
            else -> {
                return BasicTapsellTask.a(this.target as BasicTapsellTask, completer)
            }
        }
    }

    override fun create(call: Call): EventListener {
        return _UtilJvmKt.b(this.target as EventListener, call)
    }

    override fun onMessage(flow: Any?, resultSink: MessageReply) {
        val fgService = this.target as HostApiCall
        // On success the reply is a one-element list holding the result; on any Throwable it is a
        // fresh three-element error list, so partial output never mixes with error fields.
        var replyList = ArrayList<Any?>()
        try {
            replyList.add(0, fgService.call())
        } catch (throwable: Throwable) {
            replyList = ArrayList(3)
            // A FlutterError supplies its own code, message and details. Any other Throwable
            // becomes its toString, its simple class name, and text with the cause and full stack
            // trace.
            if (throwable is FlutterError) {
                replyList.add(throwable.code)
                replyList.add(throwable.message)
                replyList.add(throwable.details)
            } else {
                replyList.add(throwable.toString())
                replyList.add(throwable.javaClass.simpleName)
                replyList.add("Cause: ${throwable.cause}, Stacktrace: ${Log.getStackTraceString(throwable)}")
            }
        }
        resultSink.reply(replyList)
    }

    override fun onSurfaceRequested(t: SurfaceRequest) {
        // The request is registered as the producer's callback, through TaggedCallback kind 11,
        // before the producer is sized and its surface is handed over.
        val surface = TaggedCallback(t, 11)
        val surfaceProducer = this.target as SurfaceProducer
        surfaceProducer.setCallback(surface)
        val size = t.resolution
        // setSize is called before surface is read, so the surface handed to the request comes
        // from a producer already set to the requested resolution.
        surfaceProducer.setSize(size.width, size.height)
        val listener = surfaceProducer.surface
        // All requests share one single-thread executor for the result callback.
        val executor = surfaceResultExecutor
        // SurfaceResultHandler kind 1 gets the result of providing the surface, together with the
        // same surface.
        val consumer = SurfaceResultHandler(listener, 1)
        t.provideSurface(listener, executor, consumer)
    }

    override fun onState(update: StateUpdate) {
        (this.target as StateForwarder).onState(update)
    }

    private companion object {
        /**
         * With a single thread, result callbacks run one at a time in the order they were
         * submitted.
         */
        private val surfaceResultExecutor = Executors.newSingleThreadExecutor()
    }

    @Throws(IOException::class)
    fun sendTransportRequest(request: TransportRequest): BackendResponse {
        val client = this.target as CctBackend
        val requestLogger = "TRuntime.".plus("CctTransportBackend")
        // Level 4 is Log.INFO, so the URL is logged only when info logging is enabled for the tag.
        val loggable = Log.isLoggable(requestLogger, 4)
        val url = request.url as URL
        if (loggable) {
            Log.i(requestLogger, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = 30000
        connection.readTimeout = client.readTimeout
        connection.doOutput = true
        // Redirects are not followed, so redirect codes come back to the caller with their
        // Location for the caller to handle.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            val outputStream = connection.getOutputStream()
            // The nested use blocks close the gzip stream before the connection stream, which
            // writes the gzip trailer before the body ends.
            outputStream.use { stream ->
                GZIPOutputStream(stream).use { gzipStream ->
                    val dataEncoder = client.dataEncoder
                    val requestBody = request.body as BatchedLogRequest
                    val bodyReader = BufferedWriter(OutputStreamWriter(gzipStream))
                    val encoderConfig = dataEncoder.target as JsonEncoderConfig
                    // The JSON writer takes its encoders and null handling from the backend's
                    // encoder config, reached through the data encoder's target.
                    val requestWriterHelper = JsonObjectWriter(
                        bodyReader,
                        encoderConfig.objectEncoders,
                        encoderConfig.valueEncoders,
                        encoderConfig.fallbackEncoder,
                        encoderConfig.ignoreNullValues
                    )
                    requestWriterHelper.add(requestBody)
                    // finish completes the JSON, and flushing the BufferedWriter pushes its
                    // buffered characters into the gzip stream before the use blocks close it.
                    requestWriterHelper.finish()
                    requestWriterHelper.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L)
        }
        // Reading the status is outside the try, so an IOException here propagates to the caller
        // instead of becoming a 400 or 500 response.
        val code = connection.responseCode
        val responseLogger = "TRuntime.".plus("CctTransportBackend")
        if (Log.isLoggable(responseLogger, 4)) {
            Log.i(responseLogger, String.format("Status Code: %d", code))
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Example: a 307 with a Location header yields (307, that URL, 0). A 404 yields (404,
        // null, 0), and only 200 reads the body.
        return if (code == 302 || code == 301 || code == 307) {
            BackendResponse(code, URL(connection.getHeaderField("Location")), 0L)
        } else if (code != 200) {
            BackendResponse(code, null, 0L)
        } else {
            val connectionStream = connection.getInputStream()
            connectionStream.use { rawStream ->
                val headerEncoding = connection.getHeaderField("Content-Encoding")
                // The body is decompressed only when the server labels it gzip; otherwise the raw
                // stream is parsed directly.
                val activeStream = if ("gzip" == headerEncoding) {
                    GZIPInputStream(rawStream)
                } else {
                    rawStream
                }
                activeStream.use { gzipStream ->
                    val reader = BufferedReader(InputStreamReader(gzipStream))
                    // The wait comes from the parsed LogResponse and is returned with the 200
                    // status.
                    var opaqueNext = LogResponse.parse(reader).nextRequestWaitMillis
                    BackendResponse(code, null, opaqueNext)
                }
            }
        }
    }

    fun writeSample(ts: ParsableByteArray, timestampUs: Long) {
        when (this.kind) {
            // Kinds 4 and 24 pass the sample to consume with the fragmented extractor's or the SEI
            // reader's CEA outputs. Any other kind treats the target as a UserDataReader and uses
            // consumeCcData.
            4 -> CeaReader.consume(timestampUs, ts, (this.target as FragmentedExtractor).ceaTrackOutputs)
            24 -> CeaReader.consume(timestampUs, ts, (this.target as SeiReader).outputs)
            
            else -> CeaReader.consumeCcData(timestampUs, ts, (this.target as UserDataReader).outputs)
        }
    }

    override fun handleMessage(what: Int, obj: Any?) {
        tpsliv.tpsla(this.target as tpslin, what, obj)
    }

    override fun onFailure(error: Exception) {
        // A null localized message falls back to toString, so the error callback always receives a
        // non-null string.
        val message = error.localizedMessage ?: error.toString()
        val script = this.target as ErrorCallback
        script.invoke(message)
    }

    override fun onInitializationCompleted() {
        val presenter = this.target as MethodResult
        MobileAdsCommandHandler.a(presenter)
    }

    override fun onSuccess(value: Any?) {
        when (this.kind) {
            // Kinds 3, 8 and 9 pass the value to a ResultFunction and kinds 10, 14 and 27 to a
            // ValueFunction. Kind 20 forwards it through tpslae.tpsla, and every other kind treats
            // the target as a SuccessHandler.
            3, 8, 9 -> {
                val responsePayload = this.target as ResultFunction
                responsePayload.invoke(value)
            }
            
            10, 14, 27 -> {
                val appCompatHandler = this.target as ValueFunction
                appCompatHandler.invoke(value)
            }
            
            20 -> {
                val credentialCallback = this.target as tpslad
                tpslae.tpsla(credentialCallback, value)
            }
            
            else -> {
                val successCallback = this.target as SuccessHandler
                successCallback.invoke(value)
            }
        }
    }
}
