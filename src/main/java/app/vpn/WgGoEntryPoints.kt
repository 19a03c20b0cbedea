package app.vpn

import android.util.Log
import com.gartenix.android.WireGuardIsolatedService
import com.wireguard.android.backend.GoBackend

/**
 * wg-go's entry points in the isolated process: looked up once by reflection, and the handles
 * still known turned off. Moved here from VpnNetworkPolicy's companion with their lines as they
 * were, since the rest of VpnNetworkPolicy switches on checkpoints that nothing defines.
 */
object WgGoEntryPoints {
    fun initNativeMethods() {
        // Serialises loading and cleanup on the same lock, so handles are never cleaned up
        // while the methods are half loaded.
        synchronized(WireGuardIsolatedService.wgGoLoader) {
            if (WireGuardIsolatedService.wgLoaded) return

            try {
                // The socket lookups are optional: if they fail, loading goes on, and wgSock4
                // may be set while wgSock6 is not.
                WireGuardIsolatedService.wgSock4 =
                    GoBackend::class.java
                        .getDeclaredMethod("wgGetSocketV4", Int::class.javaPrimitiveType!!)
                        .apply { isAccessible = true }
                WireGuardIsolatedService.wgSock6 =
                    GoBackend::class.java
                        .getDeclaredMethod("wgGetSocketV6", Int::class.javaPrimitiveType!!)
                        .apply { isAccessible = true }
            } catch (e: Exception) {
                Log.w("WGIsolated", "wgGetSocketV4/V6 not available (${e.message}); wg socket protection skipped")
            }

            try {
                WireGuardIsolatedService.wgTurnOnMethod =
                    GoBackend::class.java
                        .getDeclaredMethod(
                            "wgTurnOn",
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            String::class.java,
                        ).apply { isAccessible = true }

                WireGuardIsolatedService.wgTurnOffMethod =
                    GoBackend::class.java
                        .getDeclaredMethod(
                            "wgTurnOff",
                            Int::class.javaPrimitiveType,
                        ).apply {
                            isAccessible = true
                        }

                WireGuardIsolatedService.wgGetConfigMethod =
                    GoBackend::class.java
                        .getDeclaredMethod(
                            "wgGetConfig",
                            Int::class.javaPrimitiveType,
                        ).apply {
                            isAccessible = true
                        }

                // Set only after all three lookups succeed; on failure it stays false, so the
                // next call tries again.
                WireGuardIsolatedService.wgLoaded = true
                Log.d("WGIsolated", "Native methods initialized via reflection")
            } catch (e: Exception) {
                Log.e("WGIsolated", "Failed to initialize native methods: ${e.message}", e)
            }
        }
    }

    fun cleanupHandles() {
        synchronized(WireGuardIsolatedService.wgGoLoader) {
            if (!WireGuardIsolatedService.wgLoaded) return

            val activeHandles = WireGuardIsolatedService.activeHandles
            if (activeHandles.isNotEmpty()) {
                Log.d("WGIsolated", "Cleaning up ${activeHandles.size} known handles: $activeHandles")
                // Iterates over a copy, and one handle's failure does not stop the rest; the
                // set is cleared even when some turn-offs failed.
                activeHandles.toList().forEach { handle ->
                    try {
                        if (WireGuardIsolatedService.wgTurnOffMethod != null) {
                            WireGuardIsolatedService.wgTurnOffMethod?.invoke(null, handle)
                        }
                        Log.d("WGIsolated", "   wgTurnOff($handle) done")
                    } catch (e: Exception) {
                        Log.w("WGIsolated", "   wgTurnOff($handle) error: ${e.message}")
                    }
                }
                WireGuardIsolatedService.activeHandles.clear()
            }
        }
    }
}
