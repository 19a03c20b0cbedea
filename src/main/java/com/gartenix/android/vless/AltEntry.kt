package com.gartenix.android.vless

/**
 * Checks for the alternate-entry route: whether a config marks it, and whether a server's
 * fields fit the one shape it can serve.
 */
object AltEntry {

    /** Text that replaces a remembered alt-entry address in log output. */
    const val PLACEHOLDER = "<alt-entry>"

    /** The only port the alternate entry serves Reality on. */
    const val REALITY_PORT = 2083

    /** Config key whose boolean `true` marks an alt-entry route. */
    const val CONFIG_KEY = "altEntry"

    /**
     * True only when the config's `altEntry` value is the literal boolean true.
     * Anything else — absent, false, the wrong type, or a string — is unset.
     */
    fun isSet(config: Map<String, Any?>): Boolean = config[CONFIG_KEY] == true

    /**
     * True when [text] is a strict IPv4 literal: four labels of 1–3 digits, each 0–255,
     * with no leading zeros.
     */
    fun isIPv4Literal(text: String): Boolean {
        // split keeps empty labels, so "1.2.3." yields four parts with an empty last one, which is
        // refused below.
        val parts = text.split('.')
        if (parts.size != 4) return false
        for (p in parts) {
            if (p.isEmpty() || p.length > 3) return false
            for (c in p) if (c !in '0'..'9') return false
            if (p.length != 1 && p[0] == '0') return false
            // Labels are at most three digits here, so toInt cannot overflow; "256" fails.
            if (p.toInt() > 255) return false
        }
        return true
    }

    /**
     * Why the alternate entry cannot serve this server, or null when it can: Reality over
     * plain TCP (not CDN), a non-empty Reality public key, port [REALITY_PORT], and an
     * IPv4-literal address.
     */
    fun refusal(
        transport: String,
        realityPublicKey: String,
        isCdn: Boolean,
        serverEndpoint: String,
        port: Int,
    ): String? {
        // A CDN route is refused here even when its transport is "tcp", and the message then names
        // "cdn".
        if (transport != "tcp" || isCdn) {
            return "alternate entry: Reality over TCP only (transport ${if (isCdn) "cdn" else transport})"
        }
        if (realityPublicKey.isEmpty()) {
            return "alternate entry: no Reality key"
        }
        if (port != REALITY_PORT) {
            return "alternate entry: Reality on port $REALITY_PORT only (port $port)"
        }
        // The checks run in this order, so only the first failing reason is returned.
        if (!isIPv4Literal(serverEndpoint)) {
            return "alternate entry: the address is not an IPv4 literal (a name is never resolved for it)"
        }
        return null
    }
}
