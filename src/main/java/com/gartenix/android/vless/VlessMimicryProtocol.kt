package com.gartenix.android.vless

/**
 * VLESS Mimicry Protocol
 *
 * Protocols used to disguise VLESS traffic as legitimate services:
 * - Reality protocol mimics these services at the TLS layer
 * - Region-specific selection
 * - Fallback order when a protocol fails
 */
enum class VlessMimicryProtocol(
    val protocolName: String,
    val displayName: String,
    /** SNI host (full hostname) presented by Reality. */
    val realitySni: String,
    val fingerprint: String
) {
    /**
     * fromName matches protocolName ignoring case and returns the first match, so these must stay
     * unique.
     */
    HTTPS("https", "HTTPS (Microsoft)", "www.microsoft.com", "chrome"),
    TEAMS("teams", "Microsoft Teams", "teams.microsoft.com", "chrome"),
    GOOGLE("google", "Google", "www.google.com", "chrome"),
    SHAPARAK("shaparak", "Shaparak Banking", "shaparak.ir", "firefox"),
    DOH("doh", "DNS-over-HTTPS", "cloudflare-dns.com", "chrome"),
    ZOOM("zoom", "Zoom", "zoom.us", "chrome"),
    FACETIME("facetime", "Apple FaceTime", "www.apple.com", "safari"),
    VK("vk", "VK", "vk.com", "chrome"),
    YANDEX("yandex", "Yandex", "yandex.ru", "chrome"),
    WECHAT("wechat", "WeChat", "weixin.qq.com", "chrome");

    /**
     * nextFallback walks FALLBACK_ORDER by position, so each entry should appear there exactly
     * once.
     */
    companion object {
        /**
         * Recommended mimicry protocol for a region.
         *
         * - Iran (IR): Shaparak
         * - China (CN): WeChat
         * - Russia (RU), Belarus (BY), Kazakhstan (KZ): Yandex
         * - Default: Teams
         */
        fun getRecommendedForRegion(region: String): VlessMimicryProtocol {
            // Kotlin's uppercase() ignores the device locale, so "ir" matches. Unknown or empty
            // codes give TEAMS.
            return when (region.uppercase()) {
                "IR" -> SHAPARAK
                "CN" -> WECHAT
                "RU", "BY", "KZ" -> YANDEX
                else -> TEAMS
            }
        }

        /**
         * Get all available protocols
         */
        fun all(): List<VlessMimicryProtocol> = entries

        /**
         * Find protocol by name
         */
        fun fromName(name: String): VlessMimicryProtocol? {
            // Returns null for an unknown name.
            return entries.find { it.protocolName.equals(name, ignoreCase = true) }
        }

        /**
         * Fallback order for protocol rotation.
         *
         * Used when connection fails and we try next protocol.
         */
        val FALLBACK_ORDER: List<VlessMimicryProtocol> = listOf(
            TEAMS,
            GOOGLE,
            ZOOM,
            DOH,
            FACETIME,
            HTTPS,
            YANDEX,
            VK,
            WECHAT,
            SHAPARAK
        )
    }
}
