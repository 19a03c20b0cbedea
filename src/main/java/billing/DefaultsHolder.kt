package billing

/** What [Defaults.DEFAULT] holds: the interface's companion, which has no members here. */
object DefaultsHolder
