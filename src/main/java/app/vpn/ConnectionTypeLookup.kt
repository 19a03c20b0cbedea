package app.vpn

/**
 * Looks up a [TargetSpec] by its name. Unknown or null names fall back
 * to `OTHER`.
 */
internal object ConnectionTypeLookup {
    /**
     * Matching is exact and case-sensitive on the constant name.
     */
    fun fromName(name: String?): TargetSpec =
        TargetSpec.values().firstOrNull { it.name == name } ?: TargetSpec.OTHER
}
