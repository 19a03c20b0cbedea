/*
 * Defers one call that carries a timestamp and up to two arguments, with the kind set by the
 * constructor choosing the call that run makes. The kind-3 path records a measurement event
 * stamped with the timestamp through the wrapper's analytics and reports success or failure to a
 * ReviewListener.
 */
package app.tasks

import android.view.Surface

import androidx.media3.exoplayer.video.VideoRendererEventListener

import app.callback.AnalyticsWrapper
import app.review.ReviewListener

import com.google.firebase.analytics.FirebaseAnalytics

import yads.aj3
import yads.jr0
import yads.ou1
import yads.pu1

internal class TimedTask : Runnable {
    /**
     * Kinds 0 to 2 pick their own branches; 3 and any other value take the final branch.
     */
    private val kind: Int
    private val timestamp: Long
    private val first: Any?
    private val second: Any?

    constructor(timestamp: Long, first: ou1?, second: pu1?) : super() {
        kind = 1
        this.timestamp = timestamp
        this.first = first
        this.second = second
    }

    /**
     * The only constructor that can produce kinds 0 and 2; the other two constructors fix the kind
     * at 1 and 3.
     */
    constructor(first: Any?, second: Any?, timestamp: Long, kind: Int) : super() {
        this.kind = kind
        this.first = first
        this.second = second
        this.timestamp = timestamp
    }

    constructor(first: AnalyticsWrapper?, timestamp: Long, second: ReviewListener?) : super() {
        kind = 3
        this.first = first
        this.timestamp = timestamp
        this.second = second
    }

    override fun run() {
        when (kind) {
            0 -> (first as aj3).a(second as Surface, timestamp)
            1 -> jr0.a(timestamp, first as ou1, second as pu1)
            2 -> VideoRendererEventListener.EventDispatcher.j(first as VideoRendererEventListener.EventDispatcher, second, timestamp)
            else -> {
                val wrapper = first as AnalyticsWrapper
                val timestamp = this.timestamp
                val completion = second as ReviewListener
                // Any Exception from the analytics call or from onSuccess reaches onFailure, and
                // onSuccess receives null because there is no result to pass.
                try {
                    val analytics: FirebaseAnalytics = wrapper.analytics
                    val measurement = analytics.a
                    measurement.a(com.google.android.gms.internal.measurement.i0_2(measurement, timestamp))
                    completion.onSuccess(null)
                } catch (e: Exception) { completion.onFailure(e) }
            }
        }
    }
}
