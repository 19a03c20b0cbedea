/*
 * Exposes a persisted user id string as a delegated read-write property.
 */
package ir.tapsell.mediation.core.internal

internal class UserIdStorage(tapsellStorage: TapsellStorage) {
    private val storedId = tapsellStorage.storedString("tapsell_user_id", "")
    var userId by storedId
}
