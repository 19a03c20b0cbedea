/*
 * Exception for an invalid billboard ad state; it prefixes the given message with a fixed
 * explanatory sentence.
 */
package ir.tapsell.mediation.billboard.ad.state

import ir.tapsell.mediation.core.internal.TapsellException

class IllegalAdStateException(message: String) : TapsellException(
    "Illegal Billboard ad state was encountered: $message"
)
