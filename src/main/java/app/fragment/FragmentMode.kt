package app.fragment

/**
 * How hard the first TLS record is cut. Each mode carries the sizes and delays that
 * FragmentConfigParser falls back to when the config map leaves a key out.
 */
enum class FragmentMode {
    OFF, LIGHT, MODERATE, AGGRESSIVE;

    fun defaultConfig(): FragmentConfig = when (this) {
        OFF -> FragmentConfig()
        LIGHT -> FragmentConfig(enabled = true, mode = this, minChunkSize = 200, maxChunkSize = 500, maxDelayMs = 5)
        MODERATE -> FragmentConfig(enabled = true, mode = this, minChunkSize = 50, maxChunkSize = 200, minDelayMs = 5, maxDelayMs = 20)
        AGGRESSIVE -> FragmentConfig(enabled = true, mode = this, firstChunkSize = 1, minChunkSize = 10, maxChunkSize = 50, minDelayMs = 10, maxDelayMs = 50)
    }
}
