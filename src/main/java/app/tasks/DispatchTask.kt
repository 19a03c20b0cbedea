/*
 * Runs one of many deferred actions on a single target object, chosen by a numeric kind fixed at
 * construction. Most branches cast the target and call one method on it. The rest do small jobs
 * inline, such as saving a queued string list, draining pending job actions, releasing surface
 * edges or evicting cache entries. Kind 17 hands off to loadEmojiFont, which fetches a font,
 * builds emoji metadata from it and reports the outcome to the loader's callback under the
 * loader's lock.
 */
package app.tasks

import android.content.SharedPreferences
import android.os.Trace
import android.util.Log

import app.bridge.ServiceRequest
import app.cache.CacheEntry
import app.cache.MediaItemCache
import app.camera.core.SurfaceCleanup
import app.camera.dual.DualGlSurfaceProcessor
import app.camera.processing.GlSurfaceProcessor
import app.camera.processing.OutputSurfaceHandle
import app.camera.processing.SurfaceEdgeMap
import app.emoji.FontMetadataLoader
import app.emoji.metadata.EmojiMetadata
import app.jobs.JobRunner
import app.jobs.actions.PendingAction
import app.pipeline.SurfacePipeline
import app.queue.WorkQueue
import app.screens.ScreenEvents
import app.screens.ScreenHost
import app.session.CaptureStage
import app.steps.StepTask
import app.sync.ImportJob
import app.typeface.TypefaceHelper
import app.util.HashUtils
import app.util2.FontFiles
import app.util2.MetadataReader
import app.util2.TraceLog
import app.vpn.SecurityScanner

import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.ads.AdsMediaSource

import ir.tapsell.sdk.tpsli

import java.util.ArrayDeque

import yads.a43
import yads.j00
import yads.sj
import yads.st1
import yads.uc2
import yads.ug
import yads.v92
import yads.vg
import yads.xb2
import yads.z33

/**
 * target must have the type that the selected branch casts it to; every kind outside 0 to 28 runs
 * the last branch.
 */
internal class DispatchTask(
    private val target: Any?,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as sj).b()
            1 -> st1.a(target as j00)
            2 -> st1.a(target as st1)
            3 -> uc2.a(target as uc2)
            4 -> v92.a(target as v92)
            5 -> vg.a(target as ug)
            6 -> xb2.a(target as xb2)
            7 -> z33.a(target as a43)
            8 -> {
                // Queues a follow-up StepTask tagged 27 for the import job instead of doing the
                // work on this thread.
                val contactsImporter = target as ImportJob
                (contactsImporter.queue as WorkQueue).enqueue(StepTask(contactsImporter, 27))
            }
            9 -> {
                val scanner = target as SecurityScanner
                // Holding the deque's monitor while it is joined and saved keeps out any writer
                // that locks the same deque until commit returns.
                synchronized(scanner.callback as ArrayDeque<*>) {
                    val editor = (scanner.context as SharedPreferences).edit()
                    val key = scanner.holder as String?
                    val sb = StringBuilder()
                    val it2 = (scanner.callback as ArrayDeque<String>).iterator()
                    // Each element is followed by the separator, including the last one: elements
                    // a and b with separator ; give a;b;.
                    while (it2.hasNext()) { sb.append(it2.next()); sb.append(scanner.settings as String?) }
                    // commit writes synchronously, so the value is stored before the lock is
                    // released.
                    editor.putString(key, sb.toString()).commit()
                }
            }
            10 -> {
                val request = target as ServiceRequest
                // Gives up on a request that ran too long: it logs the intent action and completes
                // the request with a null result.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.getAction() + " finishing.")
                request.completion.finish(null)
            }
            11 -> {
                val runner = target as JobRunner
                // Runs queued actions in order while no job is active. An action is removed only
                // after it runs, so one that throws stays at the head. If an action makes a job
                // active, the loop stops and the remaining actions wait.
                while (true) {
                    val queue = runner.pendingActions
                    if (!queue.isEmpty()) {
                        if (runner.activeJob == null) {
                            val action = queue.get(0) as PendingAction
                            action.runnable.run()
                            queue.removeAt(0)
                        } else {
                            return
                        }
                    } else {
                        return
                    }
                }
            }
            12 -> (target as OutputSurfaceHandle).close()
            // Marks the processor as released and leaves it to maybeRelease to decide whether
            // teardown happens now.
            13 -> { val processor = target as GlSurfaceProcessor; processor.released = true; processor.maybeRelease() }
            14 -> (target as SurfaceCleanup).perform()
            15 -> (target as CaptureStage).finish()
            // A null edge map ends the task without releasing anything; otherwise each edge is
            // released.
            16 -> { for (edge in ((target as SurfacePipeline).edges as SurfaceEdgeMap?)?.values ?: return) edge.release() }
            17 -> loadEmojiFont(target as FontMetadataLoader)
            18 -> { val processor = target as DualGlSurfaceProcessor; processor.released = true; processor.maybeRelease() }
            19 -> { for (edge in ((target as SecurityScanner).callback as SurfaceEdgeMap?)?.values ?: return) edge.release() }
            20 -> (target as androidx.media3.ui.a_2).d(false)
            21 -> (target as androidx.media3.ui.k_2).s()
            22 -> (target as tpsli).invalidate()
            // Saved state is cleared after it is restored, so a later run does not restore it
            // again.
            23 -> { val activity = target as ScreenHost; activity.stateManager.registry.restore(activity.savedState); activity.savedState = null }
            24 -> {
                // Passes only when no callbacks are pending; the first leftover goes to
                // HashUtils.invalidElement, and the exception it returns is thrown.
                val iterator = (target as ScreenEvents).pendingCallbacks.iterator()
                // any remaining element is rejected
                if (iterator.hasNext()) throw HashUtils.invalidElement(iterator)
            }
            // After prepare, and under the store lock, evicts each selected key that is still
            // present, or every stored key when selectedKeys is null; selected keys missing from
            // entries are skipped.
            25 -> { val mediaItemCache = target as MediaItemCache; mediaItemCache.prepare(); val cacheSpan = mediaItemCache.store; val selectedKeys = mediaItemCache.selectedKeys; synchronized(cacheSpan.lock) { for (cacheKey in selectedKeys ?: cacheSpan.entries.keys) if (cacheSpan.entries.containsKey(cacheKey)) cacheSpan.evict(cacheSpan.entries.get(cacheKey) as CacheEntry?) } }
            // When c is 0, d is set and ON_PAUSE is dispatched. ON_STOP follows only when b is 0
            // and d is set, whether this run or an earlier one set it, and e is then set.
            26 -> { val owner = target as androidx.lifecycle.L_2; val counter = owner.c; val registry = owner.g; if (counter == 0) { owner.d = true; registry.c(androidx.lifecycle.n_2.ON_PAUSE) }; if (owner.b == 0 && owner.d) { registry.c(androidx.lifecycle.n_2.ON_STOP); owner.e = true } }
            27 -> DefaultAnalyticsCollector.R(target as DefaultAnalyticsCollector)
            28 -> SsMediaSource.a(target as SsMediaSource)
            else -> AdsMediaSource.d(target as AdsMediaSource)
        }
    }

    /**
     * Does nothing if no callback is registered at the start. Otherwise it builds emoji metadata
     * and reports onLoaded with the result, or onFailed with any Throwable raised on the way, and
     * runs cleanUp after either.
     */
    private fun loadEmojiFont(loader: FontMetadataLoader) {
        synchronized(loader.lock) {
            if (loader.callback == null) return
        }
        try {
            val fetchFonts = loader.fetchFont()
            val resultCode = fetchFonts.resultCode
            if (resultCode == 2) {
                synchronized(loader.lock) {
                    // only takes the lock; nothing is read here
                }
            }
            // Any result code other than 0 becomes an exception, which the catch below reports
            // through onFailed.
            if (resultCode != 0) throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            // Each Trace section is closed in a finally, so begin and end calls stay paired even
            // when a step throws.
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
            val create = try {
                val fonts = arrayOf(fetchFonts)
                Trace.beginSection(TraceLog.sectionName("TypefaceCompat.createFromFontInfo"))
                val typeface = try {
                    TypefaceHelper.impl.createFromFonts(loader.context, fonts, 0)
                } finally {
                    Trace.endSection()
                }
                val createMetadata = FontFiles.mapFile(loader.context, fetchFonts.uri)
                // A null mapped font file or a null typeface fails the load.
                if (createMetadata == null || typeface == null) throw RuntimeException("Unable to open file.")
                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                try {
                    EmojiMetadata(typeface, MetadataReader.read(createMetadata))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock and skipped if it became null while the
            // font was being built.
            synchronized(loader.lock) {
                loader.callback?.onLoaded(create)
            }
            loader.cleanUp()
        } catch (error: Throwable) {
            // Catches Throwable, so errors are reported as well; an exception from onLoaded or
            // from the first cleanUp also ends up here.
            synchronized(loader.lock) { loader.callback?.onFailed(error) }
            loader.cleanUp()
        }
    }
}
