package ir.tapsell.mediation.session.di

import ir.tapsell.mediation.core.internal.init.TapsellModuleComponent
import ir.tapsell.mediation.session.internal.SessionProvider

/**
 * The session module, registered under "Session".
 */
internal interface SessionComponent : TapsellModuleComponent {
    fun sessionProvider(): SessionProvider
}
