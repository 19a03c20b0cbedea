/*
 * Packs one of many small jobs into a single Runnable. A type code picks the job, and three
 * untyped slots (receiver, first, second) carry its inputs, which run() casts back to the types
 * that job expects. Objects come from the general four-argument constructor or from one of two
 * typed constructors that fix the code at 1 or 7, and can then go to any executor or handler that
 * takes a Runnable. Instances keep no state beyond the code and slots, so a slot holding the wrong
 * type for its code fails with a ClassCastException only when the task runs.
 */
package app.core

import animation.AnimationInfo
import animation.EffectsController
import app.bridge.WorkCanceller
import app.tasks.DispatchTask
import app.tasks.TaskAction
import app.vpn.PersistTask
import app.vpn.TransactionFactory
import callbacks.ScheduleCallback
import capture.RouteSpec
import compat.SurfaceControlCompat
import ad.bridge.ConnectionManager
import ad.bridge.MultiPlatformHandler
import db.SqlQuery
import emoji.ExecutorLoadCallback
import emoji.FontLoader
import entries.EntryVisitor
import futures.FutureWrapper
import logging.PurchaseManager
import messaging.IntentHandler
import persistence.EventStore
import records.Consumer2
import records.Span
import review.ReviewListener
import scheduling.TransportScheduler
import state.StateHolder
import state.StateNode
import support.FontProviderFactory
import support.LoadCallback
import support.toRange
import surface.SurfaceSyncState
import switches.SwitchState
import syncgroup.SyncGroups
import transport.TransportContext
import transport.TransportEvent
import ui.CallbackHolder
import ui.PageEntry
import uploader.DefaultBackend
import workers.ExecutionListener
import workers.StartToken
import workers.WorkProcessor
import workers.WorkRunner
import workers.WorkRuntime
import android.content.Context
import android.content.Intent
import android.media.AudioTrack
import android.os.Handler
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.H_2
import androidx.media3.common.Format
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.work.impl.WorkDatabase
import com.google.common.base.Preconditions
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.tpsla
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import yads.aj3
import yads.al
import yads.an1
import yads.bp1
import yads.dl3
import yads.e81
import yads.fm1
import yads.hf3
import yads.j00
import yads.j51
import yads.kx0
import yads.lm
import yads.mk0
import yads.nk0
import yads.rm1
import yads.sa1
import yads.st1
import yads.ta0
import yads.wm1
import yads.ys1
import yads.zk3
import yads.zm1
import yads.zn1

class TaskDispatcher : Runnable {

    /**
     * Object the chosen task acts on, cast in run() to the type its code needs; code 4 is the one
     * branch that expects it may be null.
     */
    val receiver: Any?

    val first: Any?

    val second: Any?

    // Selects which task run() performs.
    val type: Int

    /**
     * Fixes code 1. The job goes to second and the runner to first, the reverse of the parameter
     * order, matching how case 1 reads them.
     */
    constructor(processor: WorkProcessor, job: FutureWrapper, runner: WorkRunner) {
        type = 1
        receiver = processor
        first = runner
        second = job
    }

    /**
     * Fixes code 7 with the scheduler, context and event in the slots that case 7 reads.
     */
    constructor(scheduler: TransportScheduler, context: TransportContext, callback: ScheduleCallback, event: TransportEvent) {
        type = 7
        receiver = scheduler
        first = context
        second = event
    }

    /**
     * General form: the caller picks the code and must put in each slot the type that code's
     * branch casts to.
     */
    constructor(receiver: Any?, i: Int, first: Any?, second: Any?) {
        type = i
        this.receiver = receiver
        this.first = first
        this.second = second
    }

    /**
     * Each branch casts the slots and hands them to one call or a short routine. Nothing is
     * returned, so results leave only through the receivers and callbacks held in the slots.
     */
    override fun run() {
        when (type) {

            // Logs completion and drops the finished job future from the session's store list;
            // remove uses equals, so only the first matching entry goes.
            0 -> {
                val sessionState = receiver as SessionState
                val description = "RequestMonitor"
                val listener = first as RequestBuilder2
                Log.d(description, "RequestListener " + listener + " done " + sessionState)
                (sessionState.store as MutableList<Any?>).remove(second as FutureWrapper)
            }

            // Finishes a work runner: reads a reschedule flag from its future, unregisters the
            // runner, then tells every listener.
            1 -> {
                val processor = receiver as WorkProcessor
                val job = second as FutureWrapper
                val actionNode = first as WorkRunner
                // A result that can't be read means the work is rescheduled.
                var executeAndIsRecurring = true
                try {
                    // get() blocks this thread until the runner's future completes.
                    executeAndIsRecurring = job.future.get() as Boolean
                } catch (interruptedException: InterruptedException) {
                } catch (executionException: ExecutionException) {
                }
                // Holding the processor lock makes the runner lookup, removal and listener loop
                // one step for any other code that takes the same lock.
                synchronized(processor.lock) {
                    val executorEvent: Span = actionNode.spec.toRange()
                    val executorConfig = executorEvent.workSpecId
                    // Identity check: the entry is removed only if it still maps to this runner,
                    // so a different runner registered under the same id is kept.
                    if (processor.getRunner(executorConfig) === actionNode) {
                        processor.removeRunner(executorConfig)
                    }
                    PurchaseManager.get().debug(WorkProcessor.TAG, WorkProcessor::class.java.getSimpleName() + " " + executorConfig + " executed; reschedule = " + executeAndIsRecurring)
                    for (listener in processor.listeners as ArrayList<ExecutionListener>) {
                        listener.onExecuted(executorEvent, executeAndIsRecurring)
                    }
                }
            }

            // Starts work on the processor held by the receiver, using the token and manager from
            // the other slots.
            2 -> {
                ((receiver as Consumer2).processor as WorkProcessor).startWork(first as StartToken, second as ConnectionManager)
            }
            3 -> tpsla.tpsla(
                receiver as tpsla,
                first as Ad,
                second as Callback.Custom
            )

            4 -> {
                // A non-null receiver means failure: the callback gets onError and second is
                // ignored. A null receiver means success, and second must then be a List.
                val threadPolicyBuilder = receiver as RouteSpec?
                val holder = first as CallbackHolder
                if (threadPolicyBuilder != null) {
                    holder.callback.onError(threadPolicyBuilder)
                } else {
                    holder.callback.onResult(second as List<*>)
                }
            }

            // Passes the first slot's object to the observable of the first entry whose key equals
            // the string in second; no match, or no observable, does nothing.
            5 -> {
                val servicesListener =
                    receiver as ArrayList<*>
                val vmPolicyBuilder =
                    first as H_2
                val pkg = second as String
                // An IllegalArgumentException from the search or the call is swallowed, so the
                // task ends quietly.
                try {
                    var found: PageEntry? = null
                    val it = servicesListener.iterator()
                    while (it.hasNext()) {
                        val next = it.next()
                        if ((next as PageEntry).key() == pkg) {
                            found = next
                            break
                        }
                    }
                    if (found != null) {
                        val execution2 = found.observable()
                        execution2?.j(vmPolicyBuilder)
                    }

                } catch (_: IllegalArgumentException) {
                }
            }

            // Cancels the work listed under one name: collects ids of work specs tied to that name
            // whose state is not in the excluded set, then cancels each through the runtime.
            6 -> {
                val dao = (receiver as WorkDatabase).u()
                val strings = second as WorkRuntime
                val jobDAO = first as String
                val query = SqlQuery.acquire(1, "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)")
                // Binding the name as an argument keeps it out of the SQL text.
                query.bindString(1, jobDAO)
                val aVar = dao.database
                aVar.b()
                val m = aVar.m(query)
                // Ids are copied into a list first; the finally block closes the cursor and
                // releases the query even if reading throws, and the cancel calls run only after
                // both are freed.
                val arrayList = try {
                    val ids = ArrayList<String>(m.getCount())
                    while (m.moveToNext()) {
                        ids.add(m.getString(0))
                    }
                    ids
                } finally {
                    m.close()
                    query.release()
                }
                for (str in arrayList) {
                    WorkCanceller.cancel(strings, str)
                }
            }
            // Looks up the backend named by the context. An unregistered name is logged and the
            // event goes no further; otherwise the decorated event is persisted inside the store's
            // critical section through a code-3 PersistTask.
            7 -> {
                val context = first as TransportContext
                val backendName = context.backendName
                val event = second as TransportEvent
                val scheduler = receiver as TransportScheduler
                val logger = TransportScheduler.LOGGER
                // Any exception from lookup, decoration or persisting is logged rather than
                // thrown, so it never reaches the executor running this task.
                try {
                    val backend = scheduler.registry.get(backendName)
                    if (backend == null) {
                        val message = "Transport backend '" + backendName + "' is not registered"
                        logger.warning(message)
                        IllegalArgumentException(message)
                    } else {
                        val decorated = (backend as DefaultBackend).decorate(event)
                        val guard = scheduler.guard
                        val task = PersistTask(scheduler, 3, context, decorated)
                        (guard as EventStore).runCriticalSection(task)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                }
            }
            // Codes 8 to 17 each forward the three slots unchanged to one call on the receiver or
            // a static helper.
            8 -> {
                (receiver as aj3).b(first as kx0, second as ta0)
            }
            9 -> {
                (receiver as al).b(first as kx0, second as ta0)
            }
            10 -> {
                bp1.a(receiver as bp1, first as View, second as lm)
            }

            11 -> {
                e81.a(receiver as HashSet<*>, first as sa1, second as hf3)
            }
            12 -> {
                (receiver as mk0).a(first as nk0, second as Exception)
            }
            13 -> {
                (receiver as rm1).a(first as j51, second as wm1)
            }
            14 -> {
                st1.a(receiver as st1, first as Context, second as j00)
            }
            15 -> {
                ys1.a(receiver as ys1, first as String, second as Throwable)
            }
            16 -> {
                (receiver as zm1).a(first as an1?, second as fm1)
            }
            17 -> {
                zn1.a(receiver as zn1, first as dl3, second as zk3)
            }
            // complete(null) runs in finally, so the listener is signalled even when handling the
            // intent throws; that exception still propagates afterwards.
            18 -> {
                val handler = receiver as IntentHandler
                val intent = first as Intent
                val reviewInfo = second as ReviewListener
                try {
                    handler.handleIntent(intent)
                } finally {
                    reviewInfo.complete(null)
                }
            }
            // Exactly one of the two runnables runs, on this thread: first when the holder is
            // ready, second otherwise.
            19 -> {
                val stateHolder = receiver as StateHolder
                if (stateHolder.ready) {
                    (first as Runnable).run()
                } else {
                    (second as Runnable).run()
                }
            }
            20 -> {
                (receiver as EntryVisitor).visit(first as StateNode, second as MutableMap.MutableEntry<*, *>)
            }
            // Sets up font loading on the given executor. Any failure, including a missing
            // provider, goes to the callback and the executor is shut down.
            21 -> {
                val platformHandler = receiver as MultiPlatformHandler
                val callback = first as LoadCallback
                val executor = second as ThreadPoolExecutor
                try {
                    val config = FontProviderFactory.create(platformHandler.context as Context)
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val loader = config.loader as FontLoader
                    // The executor is assigned under the loader's lock, so code on the loader that
                    // takes the same lock sees the update whole.
                    synchronized(loader.lock) {
                        loader.executor = executor
                    }
                    config.loader.load(ExecutorLoadCallback(callback, executor))
                } catch (e: Throwable) {
                    callback.onFailed(e)
                    executor.shutdown()
                }
            }
            22 -> {
                val switchState = receiver as SwitchState
                if (switchState.active) {
                    (first as Runnable).run()
                } else {
                    (second as Runnable).run()
                }
            }
            // Only when the view has a root surface control does anything happen; without one, not
            // even the task in second runs.
            23 -> {
                val syncState = receiver as SurfaceSyncState
                val rootSurfaceControl = (first as SurfaceView).rootSurfaceControl
                if (rootSurfaceControl != null) {
                    val syncGroup = SyncGroups.create()
                    syncState.syncGroup = syncGroup
                    // checkState throws IllegalStateException if the group refuses the control, so
                    // the task and transaction never run for a failed add.
                    Preconditions.checkState(syncGroup.add(rootSurfaceControl, TaskAction(3)))
                    (second as DispatchTask).run()
                    // The task runs after the group is set up and stored in the state, and the new
                    // transaction is applied on the next draw of that control.
                    SurfaceControlCompat.applyOnDraw(rootSurfaceControl, TransactionFactory.newTransaction())
                }
            }
            // Ends the pending transition of the child view, then completes the animation info
            // through its operation's controller.
            24 -> {
                ((receiver as ViewGroup).endViewTransition(first as View)).let{
                    val info = second as AnimationInfo
                    ((info.operation.controller as EffectsController).complete(info))
                }
            }
            // Codes 25 to 28 forward the slots to static helpers of the future and media
            // libraries.
            25 -> {
                Util.c(receiver as ListenableFuture<Any?>, first as SettableFuture<Any?>, second as AsyncFunction<Any?, Any?>)
            }
            26 -> {
                Util.a(receiver as SettableFuture<Any?>, first as Runnable, second)
            }
            27 -> {
                AudioRendererEventListener.EventDispatcher.i(
                    receiver as AudioRendererEventListener.EventDispatcher,
                    first as Format?,
                    second as DecoderReuseEvaluation
                )
            }
            // Any code not listed above, including negatives, falls to the DRM dispatcher call
            // below, so its slots must match that call's casts.
            28 -> {
                AudioTrackAudioOutput.a(receiver as AudioTrack, first as Handler, second as ListenerSet<*>)
            }
            else -> DrmSessionEventListener.EventDispatcher.d(
                receiver as DrmSessionEventListener.EventDispatcher,
                first as DrmSessionEventListener?,
                second as Exception
            )
        }
    }
}
