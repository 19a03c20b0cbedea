package ir.tapsell.mediation.core

import ir.tapsell.mediation.core.internal.AppStatus
import ir.tapsell.mediation.core.internal.CoreConfig
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.days

/**
 * The system property that points the SDK at its server; set by the app's start (and the tests)
 * to the local stand-in server.
 */
const val API_BASE_URL_PROPERTY = "ir.tapsell.mediation.apiBaseUrl"
private const val DEFAULT_API_BASE_URL = "https://mediation.tapsell.example/"

/** The server base URL: the config's apiBaseUrl, else the system property, else the default. */
internal fun getApiBaseUrl(config: CoreConfig): String =
    config.getString("apiBaseUrl", System.getProperty(API_BASE_URL_PROPERTY) ?: DEFAULT_API_BASE_URL)

/** The app's status in the config, given as 0/1 or ACTIVE/IN_ACTIVE; ACTIVE when absent or unknown. */
internal fun CoreConfig.getAppStatus(): AppStatus = runCatching {
    when (val status = getAllConfig()["appStatus"]) {
        is Number -> AppStatus.fromInt(status.toInt())
        is String -> AppStatus.fromString(status)
        else -> AppStatus.ACTIVE
    }
}.getOrDefault(AppStatus.ACTIVE)

internal val CoreConfig.userIdUpdateEnabled: Boolean
    get() = getBoolean("userIdUpdateEnabled", false)

internal val CoreConfig.userIdUpdateInterval: Time
    get() = getTime("userIdUpdateInterval", days(1L))
