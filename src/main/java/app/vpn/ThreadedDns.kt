/*
 * Bounds each okhttp host lookup by running the resolver on a shared background pool and waiting
 * at most BOOTSTRAP_TIMEOUT_MS. Every failure, whether timeout, resolver error or interrupt, is
 * turned into UnknownHostException.
 */
package app.vpn

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import okhttp3.Dns

/**
 * A [Dns] that runs [fn] on [executor] and blocks the okhttp calling thread
 * for the result.
 */
class ThreadedDns(val fn: (String) -> List<InetAddress>) : Dns {

    override fun lookup(hostname: String): List<InetAddress> {
        val future = executor.submit(Callable { fn(hostname) })
        try {
            return future.get(BOOTSTRAP_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            // cancel(true) interrupts the worker, so a stuck resolver does not keep running after
            // the caller gives up.
            future.cancel(true)
            throw UnknownHostException("$hostname: no DNS answer within ${BOOTSTRAP_TIMEOUT_MS} ms")
        } catch (e: ExecutionException) {
            val cause = e.cause
            // The resolver's own UnknownHostException passes through unchanged; other causes are
            // wrapped but kept as the cause.
            if (cause is UnknownHostException) throw cause
            throw UnknownHostException("$hostname: ${cause?.message ?: e.message}").apply {
                initCause(cause)
            }
        } catch (e: InterruptedException) {
            // Restores the interrupt flag that get cleared, so callers further up still see it.
            Thread.currentThread().interrupt()
            throw UnknownHostException("$hostname: lookup interrupted")
        }
    }

    companion object {
        /** Per-query budget for one resolution. */
        const val BOOTSTRAP_TIMEOUT_MS = 8_000L

        /**
         * Shared by every instance; its daemon threads keep pending lookups from holding the
         * process open.
         */
        val executor: ExecutorService =
            Executors.newCachedThreadPool { r ->
                Thread(r, "Dns-Bootstrap").apply { isDaemon = true }
            }
    }
}
