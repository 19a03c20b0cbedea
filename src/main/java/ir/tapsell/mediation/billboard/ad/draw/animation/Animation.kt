package ir.tapsell.mediation.billboard.ad.draw.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import ir.tapsell.mediation.billboard.internal.dp
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.millis

/**
 * What an element does as it appears, from a value to another: turning (degrees), growing,
 * sliding (dp) or fading (alpha). A repeat of -1 runs for ever, back and forth.
 */
abstract class Animation {
    abstract val duration: Time
    abstract val delay: Time
    abstract val repeat: Int

    data class Rotation(
        val from: Float = 0f, val to: Float,
        override val duration: Time = millis(300), override val delay: Time = millis(0), override val repeat: Int = 0,
    ) : Animation()

    data class Scale(
        val from: Float = 0f, val to: Float = 1f,
        override val duration: Time = millis(300), override val delay: Time = millis(0), override val repeat: Int = 0,
    ) : Animation()

    data class Translation(
        val fromX: Float = 0f, val fromY: Float = 0f, val toX: Float = 0f, val toY: Float = 0f,
        override val duration: Time = millis(300), override val delay: Time = millis(0), override val repeat: Int = 0,
    ) : Animation()

    data class Fade(
        val from: Float = 0f, val to: Float = 1f,
        override val duration: Time = millis(300), override val delay: Time = millis(0), override val repeat: Int = 0,
    ) : Animation()
}

/** Plays an element's animations together on its view. */
internal object AnimationHelper {
    fun play(view: View, animations: List<Animation>) {
        if (animations.isEmpty()) return
        AnimatorSet().apply {
            playTogether(animations.map { animatorOf(view, it) })
            start()
        }
    }

    private fun animatorOf(view: View, animation: Animation): Animator = when (animation) {
        is Animation.Rotation -> ObjectAnimator.ofFloat(view, View.ROTATION, animation.from, animation.to)
        is Animation.Scale -> AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, animation.from, animation.to).repeating(animation),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, animation.from, animation.to).repeating(animation),
            )
        }
        is Animation.Translation -> AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, animation.fromX.dp, animation.toX.dp).repeating(animation),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, animation.fromY.dp, animation.toY.dp).repeating(animation),
            )
        }
        is Animation.Fade -> ObjectAnimator.ofFloat(view, View.ALPHA, animation.from, animation.to)
        else -> AnimatorSet()
    }.apply {
        (this as? ValueAnimator)?.repeating(animation)
        duration = animation.duration.toMillis()
        startDelay = animation.delay.toMillis()
    }

    private fun ValueAnimator.repeating(animation: Animation) = apply {
        repeatCount = animation.repeat
        repeatMode = ValueAnimator.REVERSE
    }
}
