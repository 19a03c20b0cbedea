/*
 * Wraps a no-argument action as an array-taking function that ignores its argument.
 */
package ir.tapsell.mediation.core.internal

internal class ArrayIgnoringAction(private val action: () -> Any?) : (Array<*>) -> Any? {
    override fun invoke(p1: Array<*>): Any? {
        return action()
    }
}
