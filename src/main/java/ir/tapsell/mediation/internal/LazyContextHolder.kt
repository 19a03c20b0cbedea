/*
 * Holds a context and a lazily built value whose factory receives this holder.
 */
package ir.tapsell.mediation.internal

import android.content.Context

internal class LazyContextHolder(
    val context: Context,
) {
    val lazyValue = lazy(LazyValueFactory(this))
}
