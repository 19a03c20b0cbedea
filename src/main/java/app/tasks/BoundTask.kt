/*
 * Packs a numeric kind and two untyped arguments into one Runnable so that many different deferred
 * calls can share one class. When run, the kind selects a branch that casts first and second to
 * that branch's types and makes the call; instances hold no other state and share none. Several
 * branches drive the camera GL surface processors: they create input SurfaceTextures, hand
 * surfaces to requesters and register output surfaces with the renderer, and kinds 8 and 10 first
 * check that they are on the renderer's GL thread.
 */
package app.tasks

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.view.Surface

import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView

import app.bridge.ResultSupplier
import app.camera.callbacks.OutputCloseCallback
import app.camera.core.OutputEvent
import app.camera.core.SessionConfigHolder
import app.camera.core.SessionStateCallback
import app.camera.core.SurfaceDemand
import app.camera.core.TransformNotifyTask
import app.camera.dual.DualGlSurfaceProcessor
import app.camera.dual.DualInputSurfaceRelease
import app.camera.gl.GlChecks
import app.camera.listeners.RequestCallback
import app.camera.mapping.StreamMapping
import app.camera.processing.GlSurfaceProcessor
import app.camera.processing.InputSurfaceRelease
import app.camera.processing.OutputSurfaceHandle
import app.consumers.EventConsumer
import app.executors.SerialTaskExecutor
import app.jobs.JobAssignment
import app.jobs.JobCoordinator
import app.jobs.JobRunner
import app.jobs.JobSlot
import app.review.ReviewListener

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.common.util.concurrent.ListenableFuture
import com.gartenix.android.ssh.WebSocketSshSocket
import com.gartenix.android.ssh.WebSocketSshSocketListener
import com.gartenix.android.vless.VlessXrayManager
import com.unity3d.services.store.core.api.Store

import io.appmetrica.analytics.billinginterface.internal.ProductInfo
import io.appmetrica.analytics.idsync.internal.model.RequestConfig

import ir.tapsell.sdk.tpsli

import java.io.FileDescriptor
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicReference

import okhttp3.WebSocket

import yads.cm3
import yads.co2
import yads.ys1
import yads.z71

/**
 * kind picks the branch in run, and first and second must have exactly the types that branch casts
 * them to, or run throws from the cast.
 */
internal class BoundTask(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : Runnable {

    /**
     * Values 0 to 28 each select their own branch; any other value, including a negative one,
     * falls to the last branch.
     */
    override fun run() {
        when (kind) {
            0 -> ys1.a(first as ys1, second as co2)
            1 -> ys1.a(first as ys1, second as Throwable)
            2 -> z71.a(first as z71, second as cm3)
            // Passing false to jobFinished tells JobScheduler that the job does not need to be
            // rescheduled.
            3 -> (first as JobInfoSchedulerService).jobFinished(second as JobParameters, false)
            // compute runs on this thread and its result goes to onSuccess; any Exception thrown
            // by compute or by onSuccess goes to onFailure instead.
            4 -> { val listener = second as ReviewListener; val supplier = first as ResultSupplier; try { listener.onSuccess(supplier.compute()) } catch (e: Exception) { listener.onFailure(e) } }
            // prepare runs before the assignment is stored on the slot, and onAssigned runs only
            // once the slot holds it, so if prepare throws, the slot keeps its previous
            // assignment.
            5 -> { val slot = first as JobSlot; val assignment = second as JobAssignment; assignment.prepare.run(); slot.assignment = assignment; slot.onAssigned.run() }
            // Under the coordinator's lock, moves the slot from busy to idle, copying the idle set
            // first so the loop revisits only slots that were idle before. If the slot has no
            // assignment, no owner, or an owner whose runner is not running, its job id is dropped
            // from slotsById. The freed slot is dispatched first, then each previously idle slot.
            6 -> { val coordinator = first as JobCoordinator; val slot = second as JobSlot; synchronized(coordinator) { val hashSet = HashSet(coordinator.idleSlots); coordinator.busySlots.remove(slot); coordinator.idleSlots.add(slot); val current = slot.assignment; val owner = current?.owner; if (current == null || owner == null || !(owner.runner as JobRunner).isRunning()) { val assignment = slot.assignment; if (assignment?.jobId() != null) (coordinator.slotsById as HashMap<Any?, Any?>).remove(slot.assignment?.jobId()) }; coordinator.dispatch(slot); for (k in hashSet) coordinator.dispatch(k) } }
            // Obtains the output's surface on the processor's executor with close callback tag 1,
            // registers it with the renderer and records it in outputSurfaces keyed by the handle.
            7 -> { val processor = first as GlSurfaceProcessor; val executor = processor.executor; val output = second as OutputSurfaceHandle; val surface = output.obtainSurface(executor, OutputCloseCallback(1, processor, output)); processor.renderer.registerOutputSurface(surface); processor.outputSurfaces.put(output, surface) }
            // Counts a new input and checks that the renderer is initialized and on its GL thread
            // before building a SurfaceTexture sized to the requested resolution. Installing the
            // transform listener and reading transformInfo under request.lock in one step means
            // that an info set earlier is delivered at once through TransformNotifyTask. The frame
            // listener is attached last, after the surface has been provided.
            8 -> { val processor = first as GlSurfaceProcessor; val request = second as SurfaceDemand; processor.inputCount++; val renderer = processor.renderer; GlChecks.checkInitialized(true, renderer.initialized); GlChecks.checkGlThread(renderer.glThread); val surfaceTexture = SurfaceTexture(renderer.textureId); surfaceTexture.setDefaultBufferSize(request.resolution.getWidth(), request.resolution.getHeight()); val surface = Surface(surfaceTexture); val executor = processor.executor; val callback = RequestCallback(28, processor, request); val transformInfo = synchronized(request.lock) { request.transformListener = callback; request.transformExecutor = executor; request.transformInfo }; if (transformInfo != null) executor.execute(TransformNotifyTask(callback, transformInfo, 0)); request.provideSurface(surface, processor.executor, InputSurfaceRelease(processor, request, surfaceTexture, surface)); surfaceTexture.setOnFrameAvailableListener(processor, processor.handler) }
            // The consumer is read from the AtomicReference when the task runs, not when it is
            // built, and receives an OutputEvent for this output.
            9 -> { val output = first as OutputSurfaceHandle; ((second as AtomicReference<*>).get() as EventConsumer<OutputEvent>).accept(OutputEvent(output)) }
            // A dual-processor version of kind 8. A virtual-display request gets primaryTextureId
            // and is stored as primaryTexture with no frame listener. Any other request gets
            // secondaryTextureId, is stored as secondaryTexture and gets the frame listener.
            10 -> { val processor = first as DualGlSurfaceProcessor; processor.inputCount++; val request = second as SurfaceDemand; val renderer = processor.renderer; GlChecks.checkInitialized(true, renderer.initialized); GlChecks.checkGlThread(renderer.glThread); val isVirtualDisplay2 = request.isVirtualDisplay; val textureId = if (isVirtualDisplay2) renderer.primaryTextureId else renderer.secondaryTextureId; val surfaceTexture2 = SurfaceTexture(textureId); val size = request.resolution; surfaceTexture2.setDefaultBufferSize(size.getWidth(), size.getHeight()); val surface2 = Surface(surfaceTexture2); val release = DualInputSurfaceRelease(processor, surfaceTexture2, surface2); request.provideSurface(surface2, processor.executor, release); if (isVirtualDisplay2) { processor.primaryTexture = surfaceTexture2 } else { processor.secondaryTexture = surfaceTexture2; surfaceTexture2.setOnFrameAvailableListener(processor, processor.handler) } }
            // Same as kind 7 for the dual processor, with close callback tag 2.
            11 -> { val processor = first as DualGlSurfaceProcessor; val executor = processor.executor; val output = second as OutputSurfaceHandle; val surface = output.obtainSurface(executor, OutputCloseCallback(2, processor, output)); processor.renderer.registerOutputSurface(surface); processor.outputSurfaces.put(output, surface) }
            12 -> androidx.media3.ui.m_2.a(first as tpsli, second as Bitmap)
            13 -> io.appmetrica.analytics.billing.impl.j.a(first as io.appmetrica.analytics.billing.impl.j, second as ProductInfo)
            14 -> Store.a(first as Int, second as String)
            15 -> io.appmetrica.analytics.idsync.impl.p_2.a(first as io.appmetrica.analytics.idsync.impl.p_2, second as RequestConfig)
            16 -> io.appmetrica.analytics.idsync.impl.p_2.a(first as io.appmetrica.analytics.idsync.impl.y_2, second as io.appmetrica.analytics.idsync.impl.p_2)
            17 -> { val hashSet2 = HashSet<Any?>(); val mapping = first as StreamMapping?; if (mapping != null) { hashSet2.addAll(mapping.streams) }; (second as SessionConfigHolder).stateCallback as SessionStateCallback }
            // finally moves the executor on to its next task even if this runnable throws, so one
            // failure does not stall the serial queue.
            18 -> { val runnable = first as Runnable; val executor = second as SerialTaskExecutor; try { runnable.run() } finally { executor.scheduleNext() } }
            19 -> SimpleBasePlayer.d(first as SimpleBasePlayer, second as ListenableFuture<*>)
            20 -> { val cv = second as ConditionVariable; val ctx = first as Context; AudioManagerCompat.a(ctx, cv) }
            // Kinds 21 to 25 each forward one metrics event type to the matching
            // MediaMetricsListener helper.
            21 -> MediaMetricsListener.d(first as MediaMetricsListener, second as TrackChangeEvent)
            22 -> MediaMetricsListener.c(first as MediaMetricsListener, second as NetworkEvent)
            23 -> MediaMetricsListener.a(first as MediaMetricsListener, second as PlaybackErrorEvent)
            24 -> MediaMetricsListener.b(first as MediaMetricsListener, second as PlaybackMetrics)
            25 -> MediaMetricsListener.e(first as MediaMetricsListener, second as PlaybackStateEvent)
            26 -> SphericalGLSurfaceView.b(first as SphericalGLSurfaceView, second as SurfaceTexture)
            27 -> RemovalListeners.a(first as RemovalListener<*, *>, second as RemovalNotification<*, *>)
            28 -> { val webSocket = second as WebSocket; WebSocketSshSocketListener.pumpWrites(first as WebSocketSshSocket, webSocket) }
            else -> { val descriptor = second as FileDescriptor; VlessXrayManager.sendFdWithRetry(first as String, descriptor) }
        }
    }
}
