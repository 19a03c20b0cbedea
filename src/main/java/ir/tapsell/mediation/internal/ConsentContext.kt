/*
 * Bundles the consent handler with the lifecycle objects that the consent actions and dispatchers
 * share.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.core.internal.CoreLifecycle

internal class ConsentContext(
    val userConsentHandler: UserConsentHandler,
    val coreLifecycle: CoreLifecycle,
    val lifecycle: CoreLifecycleHost
)
