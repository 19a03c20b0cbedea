/*
 * Pairs a lifecycle notifier with a mutable foreground flag.
 */
package ir.tapsell.mediation.session.internal

import ir.tapsell.mediation.session.lifecycle.AppLifecycleNotifier

internal class AppState(
    val appLifecycleListener: AppLifecycleNotifier
) {
    var isForeground: Boolean = false
}
