/*
 * SessionState pairs a boolean flag with an untyped store, and each method casts that store to the
 * type it needs: a synchronized list of pending request futures, a JsonSink, an EventTransport, a
 * Handler or a PendingKeyEvent. A caller must build the instance with the store that matches the
 * methods it calls, since the casts are unchecked and a mismatch throws ClassCastException. For
 * request monitoring, wrapCaptureCallback adds one future per wrapped callback to the list and
 * attaches a MonitorTask to its completion, awaitPendingRequests combines whatever is in the list,
 * and cancelAll cancels it. The flag's meaning changes by use: it turns monitoring on, makes
 * billing logging skip, marks a recycle in progress, or records that a key-event reply was already
 * given.
 */
package app.core

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import callbacks.TaggedCallback
import camera2.CaptureCallbackList
import camera2compat.CharacteristicsCompat
import com.bumptech.glide.load.engine.Resource
import com.google.android.gms.internal.measurement.W1_2
import com.google.android.gms.internal.play_billing.B1_2
import com.google.android.gms.internal.play_billing.w_2
import com.google.common.util.concurrent.ListenableFuture
import concurrent.CompleterFuture
import events.Event
import events.Priority
import futures.FutureChains
import futures.ImmediateFuture
import futures.ListFuture
import jsonout.JsonSink
import keyboard.PendingKeyEvent
import keys.KeyEventDispatcher
import support.DirectExecutors
import transportruntime.EventTransport
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.Objects

open class SessionState {
    /**
     * Shared by every method with a different meaning per use, so a constructor's choice of flag
     * only makes sense together with the store it sets.
     */
    @JvmField
    var enabled: Boolean = false
    
    @JvmField
    var store: Any? = null
    
    constructor(urlStream: Uri, contextHandler: Boolean, initialized: Boolean) {
        this.store = urlStream
        this.enabled = contextHandler
    }

    constructor(coroutineScope: JsonSink) {
        this.store = coroutineScope
        this.enabled = true
    }

    /**
     * Collections.synchronizedList makes single add and copy calls atomic; cancelAll and
     * awaitPendingRequests take snapshot copies rather than iterating the live list.
     */
    constructor(eventSink: Boolean) {
        this.store = Collections.synchronizedList(ArrayList<Any?>())
        this.enabled = eventSink
    }

    constructor()

    open fun onStart() {
    }

    /**
     * When monitoring is on, this creates a RequestBuilder2, records its future in the pending
     * list, schedules a MonitorTask for when that future completes, and returns a
     * CaptureCallbackList so the monitor and the caller's callback both receive the capture
     * events.
     */
    fun wrapCaptureCallback(callback: CameraCaptureSession.CaptureCallback): CameraCaptureSession.CaptureCallback {
        if (this.enabled) {
            val requestListener = RequestBuilder2(0)
            val pending = this.store as MutableList<Any?>
            // The cast assumes RequestBuilder2 exposes a CompleterFuture; its delegate is the
            // future the MonitorTask listens on.
            val future = requestListener.future as CompleterFuture
            pending.add(future)
            Log.d("RequestMonitor", "RequestListener $requestListener monitoring $this")
            
            val completionFuture = future.delegate
            val removalTask = MonitorTask(this, 0, requestListener, future)
            val executor = DirectExecutors.direct()
            // The direct executor runs the MonitorTask on whichever thread completes the future,
            // with no thread hop.
            completionFuture.addListener(removalTask, executor)
            
            // The monitor comes first in the list, ahead of the caller's callback.
            val chaosListener = Arrays.asList<CameraCaptureSession.CaptureCallback>(requestListener, callback)
            return CaptureCallbackList(chaosListener)
        }
        // With monitoring off the caller's callback is returned as is and nothing is tracked.
        return callback
    }

    fun cancelAll() {
        // Cancelling works on a LinkedList copy, so completion listeners that run during
        // cancel(true) and change the store list do not disturb this loop.
        val scheduledFuture = LinkedList(this.store as List<*>)
        while (!scheduledFuture.isEmpty()) {
            // A null entry in the list makes requireNonNull throw NullPointerException, and any
            // futures after it stay uncancelled.
            Objects.requireNonNull(scheduledFuture.poll() as ListenableFuture<*>?).cancel(true)
        }
    }

    open fun onReady() {
    }

    /**
     * An empty list gives the shared immediate null future; otherwise the current futures are
     * copied, combined by ListFuture, mapped through a TaggedCallback around ResultMapper(0), and
     * passed through FutureChains.nonCancellationPropagating before being returned.
     */
    fun awaitPendingRequests(): ListenableFuture<*> {
        val pending = this.store as List<*>
        if (pending.isEmpty()) {
            return ImmediateFuture.nullFuture
        }
        // Requests added after this copy is taken are not included in the returned future.
        val parentFuture = ArrayList(pending)
        
        val listenableFutureFuture = ListFuture(ArrayList(parentFuture), false, DirectExecutors.direct())
        val cameraHandoffToken = ResultMapper(0)
        
        val shutter = DirectExecutors.direct()
        val coroutineContext = TaggedCallback(cameraHandoffToken, 9)
        val deferredTransform = FutureChains.transform(listenableFutureFuture, coroutineContext, shutter)
        val deferredDeferred = FutureChains.nonCancellationPropagating(deferredTransform)
        
        return deferredDeferred
    }

    fun logBillingResult(stateHolder: B1_2) {
        // Here a true flag means logging is skipped entirely.
        if (this.enabled) {
            w_2.h("BillingLogger", "Skipping logging since initialization failed.")
            return
        }
        try {
            (this.store as EventTransport).send(Event(stateHolder, Priority.DEFAULT, null))
        } catch (unusedAlias: Throwable) {
            // Any Throwable is caught, including a ClassCastException from the store cast, so a
            // logging failure never reaches the caller.
            w_2.h("BillingLogger", "logging failed.")
        }
    }

    /**
     * Under the instance lock, either recycles the resource inline or hands it to the Handler as
     * message 1. The flag marks an inline recycle in progress, so a release that arrives during
     * recycle() is posted to the Handler instead of recursing.
     */
    fun releaseResource(resValue: Resource<*>, isRecycled: Boolean) {
        synchronized(this) {
            // Example: if recycle() of resource A releases resource B on the same thread, the lock
            // is reentrant and the flag is already true, so B goes to the Handler.
            if (this.enabled || isRecycled) {
                val message = (this.store as Handler).obtainMessage(1, resValue)
                message.sendToTarget()
            } else {
                this.enabled = true
                resValue.recycle()
                this.enabled = false
            }
        }
    }

    /**
     * The final argument is a per-overload type code: 1 for Boolean here, 0 for Long and 3 for
     * String.
     */
    fun createBooleanEvent(targetFlag: String, enableFlag: Boolean): W1_2 {
        val unused = W1_2.g
        return W1_2(this, targetFlag, enableFlag, 1)
    }

    fun createLongEvent(targetFlag: String, enableFlag: Long): W1_2 {
        val unused = W1_2.g
        return W1_2(this, targetFlag, enableFlag, 0)
    }

    fun createStringEvent(targetFlag: String, enableFlag: String): W1_2 {
        val unused = W1_2.g
        return W1_2(this, targetFlag, enableFlag, 3)
    }

    /**
     * Byte, Int and Short are widened to Long and share writeLong, so all integer types are
     * written the same way.
     */
    fun writeByte(byteValue: Byte) {
        (this.store as JsonSink).writeLong(byteValue.toLong())
    }

    fun writeChar(charValue: Char) {
        (this.store as JsonSink).writeChar(charValue)
    }

    fun writeInt(intValue: Int) {
        (this.store as JsonSink).writeLong(intValue.toLong())
    }

    fun writeLong2(longValue: Long) {
        (this.store as JsonSink).writeLong(longValue)
    }

    fun writeShort(shortValue: Short) {
        (this.store as JsonSink).writeLong(shortValue.toLong())
    }

    /**
     * write emits the text as given, while writeStringValue uses writeQuoted for the quoted form.
     */
    fun writeString(stringValue: String) {
        (this.store as JsonSink).write(stringValue)
    }

    fun writeStringValue(stringValue: String) {
        (this.store as JsonSink).writeQuoted(stringValue)
    }

    /**
     * Each instance may reply once; a second call throws because the flag is already set. Replies
     * from all handlers are merged in the shared PendingKeyEvent.
     */
    fun onKeyEventHandled(state: Boolean) {
        if (this.enabled) {
            throw IllegalStateException("The onKeyEventHandledCallback should be called exactly once.")
        }
        this.enabled = true
        val tracker = this.store as PendingKeyEvent
        
        tracker.unrepliedCount--
        val combinedState = state or tracker.handled
        tracker.handled = combinedState
        // Example: with unrepliedCount 2, two false replies bring it to 0 with handled false, so
        // the event goes to dispatchUnhandled; one true reply anywhere prevents that.
        if (tracker.unrepliedCount == 0 && !combinedState) {
            val keyEvent = tracker.event as KeyEvent
            (tracker.dispatcher as KeyEventDispatcher).dispatchUnhandled(keyEvent)
        }
    }

    /**
     * Clearing the flag lets onKeyEventHandled run again and stops wrapCaptureCallback from adding
     * monitors.
     */
    fun disable() {
        this.enabled = false
    }

    companion object {
        // AE mode 6 is the low-light boost auto-exposure mode, only reported above API 34
        @JvmStatic
        fun supportsLowLightBoost(characteristics: CharacteristicsCompat): Boolean {
            if (Build.VERSION.SDK_INT <= 34) {
                return false
            }
            // A null array, when the key is not reported, gives false, as does an array with no 6
            // in it.
            val modes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES) as IntArray?
            if (modes != null) {
                for (mode in modes) {
                    if (mode == 6) {
                        return true
                    }
                }
            }
            return false
        }
    }
}
