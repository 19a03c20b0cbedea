/*
 * Reads the app key from the manifest metadata through AppConfig's shared lazy and turns it into a
 * typed key. A missing bundle, a missing entry or a blank value also throws.
 */
package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog
import java.util.regex.Pattern

/**
 * Returns AppIdKey for a UUID-form key or SecretKey for a 70-letter legacy key. Any other value logs a
 * warning and throws TapsellException.
 */
internal class AppKeyLoader(
    private val appConfig: AppConfig,
) : () -> Any {
    /**
     * The return type is Any because the result is one of two unrelated key types. A throw here
     * leaves the Kotlin lazy uninitialized, so the next access tries again.
     */
    override fun invoke(): Any {
        val applicationMetaData = appConfig.manifestMetaData.value
        val appKey = applicationMetaData?.getString("ir.tapsell.mediation.APPLICATION_KEY")
        if (appKey == null) {
            Tlog.warn(
                LogTag.T_TAPSELL(),
                "Unable to find mediation app key in application manifest",
            )
            throw TapsellException("Unable to find mediation app key in application manifest")
        }

        if (appKey.isBlank()) {
            Tlog.warn(
                LogTag.T_TAPSELL(),
                "Invalid mediation app key provided in application manifest",
            )
            throw TapsellException("Invalid mediation app key provided in application manifest")
        }

        // Accepts UUID-formatted keys and legacy 70-letter keys.
        val regex = "^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$"
        val uuidPattern = Pattern.compile(regex)
        // For example, 123e4567-e89b-12d3-a456-426614174000 matches and becomes AppIdKey; hex
        // digits are accepted in either case.
        return if (uuidPattern.matcher(appKey).matches()) {
            AppIdKey(appKey)
        } else {
            // Needs exactly 70 lowercase letters from a to t; a 69-letter value, or one with an
            // uppercase letter, fails.
            val legacyRegex = "^[a-t]{70}$"
            val legacyPattern = Pattern.compile(legacyRegex)
            if (legacyPattern.matcher(appKey).matches()) {
                SecretKey(appKey)
            } else {
                Tlog.warn(
                    LogTag.T_TAPSELL(),
                    "Invalid mediation app key provided in application manifest",
                )
                throw TapsellException("Invalid mediation app key provided in application manifest")
            }
        }
    }
}
