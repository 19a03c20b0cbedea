package app.vpn

import logging.LogMessageBuilder
import logging.ErrorLogger
import com.gartenix.android.WireGuardIsolatedService
import java.util.function.Supplier

/**
 * Calls the reflected wgTurnOn method and returns its result.
 */
class WgTurnOnSupplier(
    private val interfaceName: String,
    private val fileDescriptor: Int,
    private val settings: String,
) : Supplier<Int> {
    override fun get(): Int {
        // The thread name is logged because this Supplier is meant to be run on a chosen thread.
        ErrorLogger.logWarning("   Calling wgTurnOn on thread ", Thread.currentThread().name, "WGIsolated")
        // Static call, so the receiver is null. Throws NullPointerException if wgTurnOnMethod has
        // not been set.
        val result =
            WireGuardIsolatedService.wgTurnOnMethod!!.invoke(
                null,
                interfaceName,
                fileDescriptor,
                settings,
            ) as Int
        LogMessageBuilder.logResult(result, "   wgTurnOn returned: ", "WGIsolated")
        return result
    }
}
