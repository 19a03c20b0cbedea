package billing

/** The companion of [Defaults], which holds its one instance. */
object DefaultsHolder
