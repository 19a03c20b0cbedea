/*
 * Redacts sensitive text in two stages. First, any remembered alt-entry address forms are replaced
 * with the placeholder. Then a fixed chain of regexes handles bearer tokens, JWTs, vless user
 * info, key=value secrets, UUIDs, e-mails and 43-character keys. rememberAltEntry and
 * forgetAltEntry replace a shared volatile list under a lock, and redactAltEntry reads that list
 * without locking. describe and reason turn a throwable into short text, and reason passes its
 * result through scrub.
 */
package com.gartenix.android.vless

import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Redacts credentials, tokens, keys, UUIDs, e-mail addresses and remembered alt-entry
 * addresses from log and telemetry text.
 */
object LogScrubber {
    // Bounds on the text one scrub handles and on the number of remembered alt-entry forms.
    private const val MAX_INPUT_CHARS = 4_000
    private const val MAX_ALT_ENTRY = 32

    private val bearer = Regex("""(?i)Bearer\s+[^\s"']+""")
    /**
     * Matches "eyJ" plus at least 10 URL-safe characters, then up to two dot-joined segments, so
     * header.payload.signature is taken whole.
     */
    private val jwt = Regex("""eyJ[A-Za-z0-9_-]{10,}(?:\.[A-Za-z0-9_-]+){0,2}""")
    private val vlessUserInfo = Regex("""(?i)\bvless://[^@\s/]+@""")
    /**
     * Groups are the key, the separator (with an optional closing quote), an optional auth scheme
     * and the value. For example, "token": "x" becomes "token": [REDACTED].
     */
    private val keyValue = Regex(
        """(?i)\b(password|passwd|pwd|pass|token|auth[_-]?token|access[_-]?token|refresh[_-]?token|secret|api[_-]?key|private[_-]?key|authorization|uuid|vless[_-]?uuid|obf[_-]?key|psk|pbk|sid|short[_-]?id)\b(["']?\s*[=:]\s*)((?:Bearer|Basic|Token)\s+)?("[^"]*"|'[^']*'|[^\s,;&"']+)""",
    )
    private val uuid = Regex("""(?i)\b[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}\b""")
    private val email = Regex("""[A-Za-z0-9._%+-]{1,64}@[A-Za-z0-9.-]{1,253}\.[A-Za-z]{2,24}""")
    /**
     * Only a run of exactly 43 URL-safe characters matches, because the lookarounds reject any
     * longer run of base64 characters.
     */
    private val unpaddedKey = Regex("""(?<![A-Za-z0-9+/=_-])[A-Za-z0-9_-]{43}(?![A-Za-z0-9+/=_-])""")
    // A base64-encoded 32-byte value: 43 characters followed by '=' padding.
    private val paddedKey = Regex("""(?<![A-Za-z0-9+/=_-])[A-Za-z0-9+/]{43}=(?![A-Za-z0-9+/=])""")

    /**
     * Guards writers only. Readers take the volatile list as a snapshot, so writers always install
     * a new list instead of mutating the old one.
     */
    private val altEntryLock = Any()

    // Lower-cased forms of the remembered alt-entry addresses, replaced wherever they stand alone.
    @Volatile
    private var altEntrySecrets: List<String> = emptyList()

    // The address as given, plus its bare host for "[ipv6]..." and "host:port" forms.
    private fun altEntryForms(value: String): List<String> {
        val forms = ArrayList<String>()
        fun add(form: String) {
            val lower = form.trim().lowercase(Locale.ROOT)
            // Forms shorter than 4 characters are dropped, since they would match too widely.
            if (lower.length >= 4 && !forms.contains(lower)) {
                forms.add(lower)
            }
        }
        add(value)
        val trimmed = value.trim()
        if (trimmed.startsWith("[") && trimmed.contains(']')) {
            add(trimmed.substring(1, trimmed.indexOf(']')))
            return forms
        }
        if (trimmed.count { it == ':' } == 1) {
            add(trimmed.substringBefore(':'))
        }
        return forms
    }

    /**
     * Returns the first non-blank line, trimmed, or "" when every line is blank.
     */
    private fun firstLine(text: String): String {
        for (line in text.lineSequence()) {
            val trimmed = line.trim()
            if (trimmed.isNotEmpty()) return trimmed
        }
        return ""
    }

    private fun isNameChar(c: Char): Boolean =
        c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c == '_' || c == '-'

    // Replaces each case-insensitive occurrence of [form] that is not part of a longer name.
    private fun replaceStandalone(text: String, form: String): String {
        val builder = StringBuilder(text.length)
        var replaced = false
        var i = 0
        while (i < text.length) {
            if (text.regionMatches(i, form, 0, form.length, ignoreCase = true) &&
                standsAloneBefore(text, i) &&
                standsAloneAfter(text, i + form.length)
            ) {
                builder.append(AltEntry.PLACEHOLDER)
                i += form.length
                replaced = true
            } else {
                builder.append(text[i])
                i++
            }
        }
        // Returns the input itself when nothing matched, avoiding a copy.
        return if (replaced) builder.toString() else text
    }

    // Follows the cause chain for at most 16 steps.
    private fun rootCause(error: Throwable): Throwable {
        var current = error
        repeat(16) {
            val cause = current.cause
            // Stops at a missing or self-referencing cause; longer cycles are cut off by the
            // 16-step limit.
            if (cause == null || cause === current) return current
            current = cause
        }
        return current
    }

    private fun standsAloneAfter(text: String, index: Int): Boolean {
        if (index >= text.length) return true
        val c = text[index]
        if (isNameChar(c)) return false
        if (c == '.') {
            val next = index + 1
            if (next < text.length && isNameChar(text[next])) return false
        }
        return true
    }

    private fun standsAloneBefore(text: String, index: Int): Boolean {
        if (index != 0) {
            val prev = index - 1
            if (isNameChar(text[prev]) || text[prev] == '.') return false
        }
        return true
    }

    // Simple class name, plus the first message line unless the message already holds it.
    private fun summary(error: Throwable, message: String): String {
        val name = error.javaClass.name
        val simpleName = name.substringAfterLast('.')
        val detail = error.message?.let { firstLine(it) } ?: ""
        // The detail is dropped when it is blank or already appears in the caller's message, to
        // avoid saying it twice.
        if (detail.isEmpty() || message.contains(detail)) {
            return simpleName
        }
        return "$simpleName: $detail"
    }

    /**
     * For example, "connect failed" with IOException("timeout") gives "connect failed
     * (IOException: timeout)". A distinct root cause adds " caused by " and its own summary.
     */
    fun describe(message: String, error: Throwable?): String {
        if (error == null) return message
        // Cancellation gets a fixed suffix with no class name or message.
        if (error is CancellationException) return "$message (cancelled)"
        val builder = StringBuilder(message)
        builder.append(" (")
        builder.append(summary(error, message))
        builder.append(')')
        val root = rootCause(error)
        if (root !== error) {
            builder.append(" caused by ")
            builder.append(summary(root, message))
        }
        return builder.toString()
    }

    internal fun forgetAltEntry() {
        synchronized(altEntryLock) {
            altEntrySecrets = emptyList()
        }
    }

    fun hasAltEntry(): Boolean = altEntrySecrets.isNotEmpty()

    /**
     * Uses the first non-blank message line, falling back to the simple class name, and scrubs the
     * result.
     */
    fun reason(error: Throwable): String {
        var detail = error.message?.let { firstLine(it) } ?: ""
        if (detail.isEmpty()) {
            val name = error.javaClass.name
            detail = name.substringAfterLast('.')
        }
        return scrub(detail)
    }

    fun redactAltEntry(text: String): String {
        // Read once, so the whole call works on one consistent snapshot even while
        // rememberAltEntry runs.
        val secrets = altEntrySecrets
        if (secrets.isEmpty() || text.isEmpty()) return text
        var result = text
        for (form in secrets) {
            result = replaceStandalone(result, form)
        }
        return result
    }

    fun rememberAltEntry(config: Map<String, Any?>) {
        if (!AltEntry.isSet(config)) return
        // Non-string or absent values are skipped.
        val values = listOf(config["serverEndpoint"], config["serverAddress"]).mapNotNull { it as? String }
        synchronized(altEntryLock) {
            val secrets = altEntrySecrets.toMutableList()
            for (value in values) {
                for (form in altEntryForms(value)) {
                    if (!secrets.contains(form)) {
                        secrets.add(form)
                    }
                }
            }
            // Oldest forms drop first.
            while (secrets.size > MAX_ALT_ENTRY) {
                // With 32 forms held, adding 2 new ones evicts the first 2.
                secrets.removeAt(0)
            }
            altEntrySecrets = secrets
        }
    }

    fun scrub(text: String): String {
        if (text.isEmpty()) return text
        // Alt-entry redaction runs before truncation, so the 4,000-character cut cannot split an
        // address into a fragment that no longer matches.
        var s = redactAltEntry(text)
        if (s.length > MAX_INPUT_CHARS) {
            s = s.substring(0, MAX_INPUT_CHARS)
        }
        // Bearer and JWT patterns run before keyValue, so a value already redacted there is simply
        // redacted again by keyValue.
        val s1 = bearer.replace(s, "Bearer [REDACTED]")
        val s2 = jwt.replace(s1, "[REDACTED_JWT]")
        val s3 = vlessUserInfo.replace(s2, "vless://[REDACTED]@")
        // Keeps the key, separator and any auth scheme; only the value is redacted.
        val s4 = keyValue.replace(s3) { m ->
            "${m.groupValues[1]}${m.groupValues[2]}${m.groupValues[3]}[REDACTED]"
        }
        val s5 = uuid.replace(s4, "[REDACTED_UUID]")
        val s6 = email.replace(s5, "[REDACTED_EMAIL]")
        val s7 = paddedKey.replace(s6, "[REDACTED_KEY]")
        return unpaddedKey.replace(s7, "[REDACTED_KEY]")
    }
}
