/*
 * A circular progress style that holds a CircularProgressDrawable; toString shows only that
 * drawable.
 */
package ir.tapsell.mediation.billboard.internal

internal data class CircularStyle (
    val drawable: CircularProgressDrawable = CircularProgressDrawable()
): ProgressStyle {
    override fun toString(): String = "Circular(drawable=$drawable)"
}
