/*
 * Packs many unrelated single-argument lambdas into one class, choosing the body by the arity
 * number fixed at construction. Callers pass the argument as Any?, so each branch casts it, and a
 * mismatched type throws ClassCastException. Branches cover DNS lookup, CSV-style quoting, hex
 * formatting of bytes, crash-file sort keys, delegation to other components and two
 * billing-callback error loggers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.vpn

import android.util.Log
import app.billing.CallbackResult
import app.common.DefaultValue
import app.crash.CrashReportFiles
import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.LogScrubber
import com.gartenix.android.vless.VlessDebugLogger
import com.yandex.div.internal.parser.JsonParsers
import java.io.File
import java.net.InetAddress
import kotlin.random.Random
import okio.internal.ResourceFileSystem
import okio.internal.ZipEntry
import okio.internal.ZipFilesKt

/** One-argument function whose behaviour is picked by [arity]; each branch is a separate small lambda. */
class MultiLambda(val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (arity) {
            0 -> InetAddress.getAllByName(p1 as String).toList()
            // Doubles every inner quote and wraps the whole text in quotes, so a"b becomes "a""b".
            1 -> "\"" + p1.toString().replace("\"", "\"\"") + "\""
            // A Byte is formatted in hex as unsigned, so -1 gives FF here; branches 5 and 6 give
            // lowercase ff.
            2 -> String.format("%02X", p1 as Byte)
            3 -> GarteNixService.mapEvent((p1 as GarteNixService.Event))
            4 -> GarteNixService.mapInteger((p1 as Int))
            5 -> String.format("%02x", p1 as Byte)
            6 -> String.format("%02x", p1 as Byte)
            // Numeric part of the file name, files without one sort last.
            7 -> CrashReportFiles.FILE_NAME_PATTERN.matchEntire((p1 as File).name)
                ?.groupValues?.get(1)?.toLongOrNull() ?: Long.MAX_VALUE
            8 -> (p1 as File).name
            9 -> DefaultValue.VALUE
            10 -> LogScrubber.replaceMatch((p1 as MatchResult))
            11 -> VlessDebugLogger.mapMessage((p1 as String))
            12 -> (p1 as Sequence<*>).iterator()
            // The result runs from 65536 up to Int.MAX_VALUE, since the largest draw is 2147418111
            // and 2147418111 + 65536 = 2147483647.
            13 -> Random.nextInt(2147418112) + 65536
            14 -> p1
            15 -> p1 == null
            // Always throws; the exception type only tells whether the argument was null.
            16 -> if (p1 == null) throw NullPointerException() else throw ClassCastException()
            17 -> (p1 as T8.f_2) as? n9.v_2
            18 -> ResourceFileSystem.a((p1 as ZipEntry))
            19 -> ZipFilesKt.b((p1 as ZipEntry))
            20 -> JsonParsers.b(p1)
            21 -> {
                val error = (p1 as CallbackResult).error
                if (error != null) {
                    Log.e(
                        "IN_APP_PURCHASE",
                        "userSelectedalternativeBilling handler error: $error"
                    )
                }
                Unit
            }
            else -> {
                val error = (p1 as CallbackResult).error
                if (error != null) {
                    Log.e(
                        "IN_APP_PURCHASE",
                        "onBillingServiceDisconnected handler error: $error"
                    )
                }
                Unit
            }
        }
    }
}
