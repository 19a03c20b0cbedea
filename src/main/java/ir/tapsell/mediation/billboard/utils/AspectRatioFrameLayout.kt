/*
 * A FrameLayout that, once given a positive aspect ratio, measures itself a second time so that
 * its width-to-height ratio matches, choosing which side to change from the resize mode. Changing
 * the mode or the ratio requests a new layout only when the value actually differs. Each measure
 * pass with a positive ratio posts the shared PostLayoutTask to this view, and the task's isPosted
 * flag keeps repeated passes from queuing it more than once.
 */
package ir.tapsell.mediation.billboard.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import ir.tapsell.mediation.billboard.internal.AspectRatioListener
import ir.tapsell.mediation.billboard.internal.PostLayoutTask
import ir.tapsell.mediation.billboard.internal.ResizeMode

import kotlin.math.abs

class AspectRatioFrameLayout(
    context: Context,
    attributeSet: AttributeSet?,
) : FrameLayout(context, attributeSet) {
    internal var resizeMode: ResizeMode = ResizeMode.FIT
        set(value) {
            if (field != value) {
                field = value

                requestLayout()
            }
        }

    private val postLayoutTask = PostLayoutTask(
        layout = this,
    )

    var aspectRatio: Float = 0.0F
        set(value) {
            if (field == value) {
                return
            }

            field = value

            requestLayout()
        }

    fun setAspectRatioListener(listener: AspectRatioListener?) = Unit

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // A ratio of zero or below means no constraint, so the parent's measurement stands and no
        // division by the ratio happens.
        if (aspectRatio <= 0F) {
            return
        }

        val width = measuredWidth
        val height = measuredHeight
        val viewRatio = width / height.toFloat()
        // Positive means the target is wider than the measured view. Example: ratio 1.778 on a
        // 1000x1000 view gives viewRatio 1 and a deformation of 0.778.
        val aspectDeformation = aspectRatio / viewRatio - 1

        // Within 1% the size is kept, but the task is still posted.
        if (abs(x = aspectDeformation) <= 0.01F) {
            if (!postLayoutTask.isPosted) {
                postLayoutTask.isPosted = true
                postLayoutTask.layout.post(postLayoutTask)
            }
            return
        }

        var newWidth = width
        var newHeight = height
        when (resizeMode) {
            ResizeMode.FIXED_WIDTH -> {
                newHeight = (width / aspectRatio).toInt()
            }

            ResizeMode.FIXED_HEIGHT -> {
                newWidth = (height * aspectRatio).toInt()
            }

            // ZOOM grows the side that is too short, so the view covers the measured area:
            // 1000x1000 at 1.778 becomes 1777x1000.
            ResizeMode.ZOOM -> {
                if (aspectDeformation > 0) {
                    newWidth = (height * aspectRatio).toInt()
                } else {
                    newHeight = (width / aspectRatio).toInt()
                }
            }

            // FIT shrinks the side that is too long, so the view stays inside the measured area:
            // 1000x1000 at 1.778 becomes 1000x562.
            ResizeMode.FIT -> {
                if (aspectDeformation > 0) {
                    newHeight = (width / aspectRatio).toInt()
                } else {
                    newWidth = (height * aspectRatio).toInt()
                }
            }
        }

        if (!postLayoutTask.isPosted) {
            postLayoutTask.isPosted = true
            postLayoutTask.layout.post(postLayoutTask)
        }
        // Measuring again with EXACTLY specs makes the children measure against the adjusted size.
        super.onMeasure(
            /* widthMeasureSpec = */
            MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
            /* heightMeasureSpec = */
            MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY),
        )
    }

    companion object {

        const val DEFAULT_MODE = 0
    }
}
