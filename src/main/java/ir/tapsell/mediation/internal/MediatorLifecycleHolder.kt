/*
 * Class built from a core lifecycle and a lifecycle host; it declares no members.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.core.internal.CoreLifecycle

internal class MediatorLifecycleHolder(
    coreLifecycle: CoreLifecycle,
    lifecycle: CoreLifecycleHost,
)
