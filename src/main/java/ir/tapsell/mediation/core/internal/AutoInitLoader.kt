/*
 * Reads the auto-init flag from the manifest metadata and falls back to true when the flag or the
 * bundle is absent.
 */
package ir.tapsell.mediation.core.internal

internal class AutoInitLoader(
    private val appConfig: AppConfig,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val applicationMetaData = appConfig.manifestMetaData.value
        return applicationMetaData?.getBoolean("ir.tapsell.mediation.AUTO_INIT", true) ?: true
    }
}
