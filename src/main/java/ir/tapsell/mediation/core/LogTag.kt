package ir.tapsell.mediation.core

/**
 * Log tags of the SDK core.
 */
object LogTag {
    fun T_TAPSELL(): String = "Tapsell"
    const val T_INIT = "Init"
    const val T_TASK = "Task"
    const val T_CONFIG = "Config"
    const val T_UTILS = "Utils"
}
