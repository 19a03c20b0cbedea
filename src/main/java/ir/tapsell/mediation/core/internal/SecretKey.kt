/*
 * An AppKey holding a secret, sent as the secret-key header.
 */
package ir.tapsell.mediation.core.internal

internal data class SecretKey(
    val secret: String
) : AppKey
