/*
 * Attaches one throwable to another as suppressed, choosing reflection or the direct call by SDK
 * level, and renders a stack trace as text.
 */
package app.result

import java.io.PrintWriter
import java.io.StringWriter
import android.os.Build.VERSION.SDK_INT as SDK_VERSION
import reflection.ThrowableReflection.addSuppressed

/** Backport of [Throwable.addSuppressed] for Android API < 19. */
object ThrowableUtils {
    fun suppress(e: Throwable, exception: Throwable) {
        if (e === exception) return
        val sdkVersion = SDK_VERSION
        // Below level 19 the suppression is skipped when the reflected handle is null.
        if (sdkVersion != null && sdkVersion < 19) {
            // Below API 19 the method is only reachable through reflection
            addSuppressed?.invoke(e, exception)
        } else {
            e.addSuppressed(exception)
        }
    }

    fun stackTraceToString(e: Throwable): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }
}
