package com.gartenix.android.vless

/**
 * Wait for VPN setup to complete.
 *
 * Returns the setup result, or false when no setup Deferred is pending.
 */
internal suspend fun VlessXrayManager.awaitVpnSetup(): Boolean {
    // Suspends until setup finishes. If it failed, await rethrows that exception instead of
    // returning false.
    return vpnSetupDeferred?.await() ?: false
}
