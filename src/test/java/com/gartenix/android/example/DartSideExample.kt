package com.gartenix.android.example

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The example that plays the Dart side: boots the app, reads channel calls one a line
 * (`channel method {json}`) from the file named by -Dcalls (default examples/calls.txt), delivers
 * each and prints its reply and what the app sent to Dart meanwhile. Run it with
 * `mvn -B -ntp -q test -Dtest=DartSideExample -Dcalls=examples/calls.txt`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class DartSideExample {
    @Test
    fun run() {
        val lines = File(System.getProperty("calls") ?: "examples/calls.txt").readLines()
        val dart = DartSide.start()
        var seen = 0
        fun printReceived() {
            while (seen < dart.received.size) println("  to Dart: ${dart.received[seen++]}")
        }
        printReceived()
        for (line in lines) {
            if (line.isBlank() || line.trimStart().startsWith("#")) continue
            println("> $line")
            val reply = dart.callLine(line)
            dart.settle()
            if (reply != null) println(if (reply.kind == "host") "  host: $reply" else "  reply: $reply")
            printReceived()
        }
        dart.close()
        printReceived()
    }
}
