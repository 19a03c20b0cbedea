/*
 * A horizontal progress style that holds a LinearProgressDrawable; toString shows only that
 * drawable.
 */
package ir.tapsell.mediation.billboard.internal

internal data class HorizontalStyle (
    val drawable: LinearProgressDrawable = LinearProgressDrawable()
) : ProgressStyle {
    override fun toString(): String = "Horizontal(drawable=$drawable)"
}
