package ir.tapsell.mediation.core.internal.init

import ir.tapsell.mediation.core.internal.TapsellException

/**
 * A module asked for another module that has not been initialized.
 */
class ComponentNotAvailableException(name: String) :
    TapsellException("The Tapsell $name component is not available. It has not been initialized.")
