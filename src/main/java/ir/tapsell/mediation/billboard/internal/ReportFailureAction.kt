/*
 * Marks the given step index as failed in the shared multi-step state holder.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.core.utils.MultiStepActionStateHolder

/**
 * Notifies failure of the action to the state holder.
 */
internal class ReportFailureAction(
    val stateHolder: MultiStepActionStateHolder,
    val stepIndex: Int
) : () -> Unit {
    override fun invoke() {
        stateHolder.onFailure(stepIndex)
    }
}
