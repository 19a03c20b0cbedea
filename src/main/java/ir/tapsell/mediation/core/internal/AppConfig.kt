/*
 * Holds three lazy settings. The key and auto-init loaders read the metadata through this
 * instance, so the manifest is read once, on first use of either.
 */
package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.utils.ApplicationInfoHelper

internal class AppConfig(
    applicationInfoHelper: ApplicationInfoHelper,
    val appKeyValidator: AppKeyValidator,
) {
    val manifestMetaData = lazy(ManifestMetaDataLoader(applicationInfoHelper))
    val appKey = lazy(AppKeyLoader(this))
    val autoInit = lazy(AutoInitLoader(this))
}
