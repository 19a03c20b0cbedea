/*
 * A view that draws a progress indicator by installing a linear or circular drawable as its
 * background. Every public setter stores its value and calls applyStyle. applyStyle normalizes
 * progress into the min..max range and pushes colors, visibility, fill and progress into whichever
 * drawable style currently holds. The init block calls only setType, not applyStyle, so the first
 * drawable keeps its own defaults until some property is set.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.graphics.Color
import android.view.View

internal class BarProgressView(context: Context) : View(context) {
    private var style: ProgressStyle = HorizontalStyle(
        LinearProgressDrawable()
    )

    init {
        setType(HorizontalStyle(LinearProgressDrawable()))
    }
    var trackColor: Int = Color.WHITE
        set(value) {
            field = value
            applyStyle()
        }

    var progressColor: Int = Color.CYAN
        set(value) {
            field = value
            applyStyle()
        }

    var progress: Float = 0f
        set(value) {
            field = value
            applyStyle()
        }

    var visible: Boolean = true
        set(value) {
            field = value
            applyStyle()
        }

    var horizontal: Boolean = true
        set(value) {
            // Returning early on an unchanged value keeps the current drawable and its animator
            // state instead of replacing it with a new one.
            if (field == value) return
            field = value
            setType(if (value) HorizontalStyle(LinearProgressDrawable()) else CircularStyle(CircularProgressDrawable()))
            // This copies the current colors, visibility and progress into the newly created
            // drawable, skipping any field it already matches.
            applyStyle()
        }

    var fill: Boolean = false
        set(value) { field = value; applyStyle() }

    var max: Float = 100f
        set(value) {
            field = value
            applyStyle()
        }

    var min: Float = 0f
        set(value) {
            field = value
            applyStyle()
        }

    /**
     * Only swaps the style and the background; it does not push any property values, so callers
     * must follow it with applyStyle.
     */
    private fun setType(style: ProgressStyle) {
        this.style = style
        val drawable = when (style) {
            is HorizontalStyle -> style.drawable
            is CircularStyle -> style.drawable
        }

        background = drawable
    }

    fun applyStyle() {
        val range = max - min
        // For example, min 0, max 200 and progress 50 give 0.25. If min equals max, the range is
        // zero and the result is NaN or infinite.
        val normalized = (progress - min) / range

        when (val s = style) {
            is HorizontalStyle -> {
                val d = s.drawable

                // Each field is compared before it is written, so repeated setter calls with the
                // same value cause no redraw and restart no animator.
                if (d.indicatorColor != progressColor) {
                    d.indicatorColor = progressColor
                    d.invalidateSelf()
                }

                if (d.trackColor != trackColor) {
                    d.trackColor = trackColor
                    d.invalidateSelf()
                }

                if (d.enabled != visible) {
                    d.enabled = visible
                    d.primaryAnimator.fade(visible)
                }

                // The horizontal drawable animates progress through secondaryAnimator, while the
                // circular one uses rotationAnimator.
                if (d.progress != normalized) {
                    d.progress = normalized
                    d.secondaryAnimator.animateTo(normalized)
                }
            }

            is CircularStyle -> {
                val d = s.drawable

                if (d.color != progressColor) {
                    d.color = progressColor
                    d.invalidateSelf()
                }

                if (d.accentColor != trackColor) {
                    d.accentColor = trackColor
                    d.invalidateSelf()
                }

                if (d.enabled != visible) {
                    d.enabled = visible
                    d.fadeAnimator.fade(visible)
                }

                // fill is applied only to the circular drawable; the horizontal branch ignores it.
                if (d.filled != fill) {
                    d.filled = fill
                    d.invalidateSelf()
                }

                if (d.progress != normalized) {
                    d.progress = normalized
                    d.rotationAnimator.animateTo(normalized)
                }
            }
        }

    }

    }
