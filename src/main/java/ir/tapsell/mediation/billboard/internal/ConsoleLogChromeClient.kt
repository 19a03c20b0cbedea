/*
 * Copies JavaScript console output from a billboard page into the SDK log: each message is mapped
 * to a log level and written on the CPU executor with the billboard and JavaScript tags, its
 * source id and its line number.
 */
package ir.tapsell.mediation.billboard.internal

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.log.LogLevel
import ir.tapsell.mediation.core.internal.log.LogItem
import ir.tapsell.mediation.core.internal.log.Tlog

internal class ConsoleLogChromeClient(webView: BillboardWebView) : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        cpuExecutor {
            LogItem(
                level = when (consoleMessage.messageLevel()) {
                    ConsoleMessage.MessageLevel.DEBUG -> LogLevel.DEBUG
                    ConsoleMessage.MessageLevel.ERROR -> LogLevel.ERROR
                    ConsoleMessage.MessageLevel.WARNING -> LogLevel.WARN
                    ConsoleMessage.MessageLevel.LOG -> LogLevel.INFO
                    ConsoleMessage.MessageLevel.TIP -> LogLevel.TRACE
                    else -> LogLevel.WARN
                }
            ).message(consoleMessage.message())
                .withTags(LogTag.T_BILLBOARD, LogTag.T_JAVASCRIPT)
                .withData("SourceId", consoleMessage.sourceId())
                .withData("LineNumber", consoleMessage.lineNumber())
                .log()
        }

        // The base WebChromeClient result is returned, so WebView still treats the message as it
        // would without this override.
        return super.onConsoleMessage(consoleMessage)
    }
}
