/*
 * Injectable BaseConfig persisted under the "sdk-config" name, with no members of its own.
 */
package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.moshi.TapsellMoshi
import javax.inject.Inject

internal class CoreConfig @Inject constructor(
    tapsellMoshi: TapsellMoshi,
    tapsellStorage: TapsellStorage
) : BaseConfig("sdk-config", tapsellStorage, tapsellMoshi){
}
