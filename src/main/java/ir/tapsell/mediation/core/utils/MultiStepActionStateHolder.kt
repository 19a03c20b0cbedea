package ir.tapsell.mediation.core.utils

/**
 * Follows an action made of [stepCount] steps that end on their own: once every step has
 * succeeded or failed, [onComplete] gets whether all of them succeeded.
 */
class MultiStepActionStateHolder(private val stepCount: Int, private val onComplete: (Boolean) -> Unit) {
    private val results = arrayOfNulls<Boolean>(stepCount)

    fun onSuccess(step: Int) = finish(step, true)

    fun onFailure(step: Int) = finish(step, false)

    private fun finish(step: Int, succeeded: Boolean) {
        val done = synchronized(results) {
            results[step] = succeeded
            results.all { it != null }
        }
        if (done) onComplete(results.all { it == true })
    }
}
