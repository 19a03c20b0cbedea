/*
 * Initializer for AppConfig's lazy metadata; returns whatever bundle the helper gives, which may
 * be null.
 */
package ir.tapsell.mediation.core.internal

import android.os.Bundle
import ir.tapsell.mediation.core.utils.ApplicationInfoHelper

internal class ManifestMetaDataLoader(
    private val helper: ApplicationInfoHelper,
) : () -> Bundle? {
    override fun invoke(): Bundle? {
        return helper.getManifestMetaData()
    }
}
