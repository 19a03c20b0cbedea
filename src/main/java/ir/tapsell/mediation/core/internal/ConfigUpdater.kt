/*
 * Listeners register for config updates through a BehaviorRelay, and updateConfig signals an
 * update by pushing true into it.
 */
package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.utils.common.rx.BehaviorRelay
import ir.tapsell.mediation.core.utils.common.rx.justDo

internal class ConfigUpdater : UpdatableConfig {
    private val configRelay = BehaviorRelay<Boolean>()

    override fun onConfigUpdate(onUpdate: () -> Unit) {
        configRelay.justDo { onUpdate() }
    }

    override fun updateConfig() = configRelay.accept(true)
}
