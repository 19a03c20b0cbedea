package app.util2

import Q0.e_2

/**
 * The four factories are identical and differ only by name.
 */
public fun createToken(name: String): e_2<String> = e_2(name)

public fun createLabel(name: String): e_2<String> = e_2(name)

public fun createKey(name: String): e_2<String> = e_2(name)

public fun createTag(name: String): e_2<String> = e_2(name)
