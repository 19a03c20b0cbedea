/*
 * An AppKey holding an app id, printed as AppId(id=...).
 */
package ir.tapsell.mediation.core.internal

internal data class AppIdKey(
    val id: String
) : AppKey {
    override fun toString(): String = "AppId(id=$id)"
}
