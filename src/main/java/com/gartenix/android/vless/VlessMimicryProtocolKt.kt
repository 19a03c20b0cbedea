@file:JvmName("VlessMimicryProtocolKt")

package com.gartenix.android.vless

/**
 * Get next protocol in fallback order, or null when there is none.
 */
val VlessMimicryProtocol.nextFallback: VlessMimicryProtocol?
    get() {
        val currentIndex = VlessMimicryProtocol.FALLBACK_ORDER.indexOf(this)
        // The last entry, or one missing from FALLBACK_ORDER, gives null. Rotation never wraps
        // around.
        if (currentIndex < 0 || currentIndex >= VlessMimicryProtocol.FALLBACK_ORDER.size - 1) {
            return null
        }
        return VlessMimicryProtocol.FALLBACK_ORDER[currentIndex + 1]
    }
