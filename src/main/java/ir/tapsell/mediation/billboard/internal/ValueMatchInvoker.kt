/*
 * Calls the then lambda only when the received ad id exactly matches its stored ad id.
 */
package ir.tapsell.mediation.billboard.internal

internal class ValueMatchInvoker(
    private val adId: String,
    private val then: () -> Unit
) : (String) -> Unit {
    override fun invoke(eventAdId: String) {
        if (eventAdId == adId) {
            then()
        }
    }
}
