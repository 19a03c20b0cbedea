/*
 * Status for an adapter whose initialization failed; it embeds the failure message.
 */
package ir.tapsell.mediation.internal

internal class FailedAdapterStatus(message: String) :
    AdapterStatus("Adapter initialization has failed with message: $message")
