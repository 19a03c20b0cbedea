package app.util2

import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec

/**
 * Passes id and generation through in that order.
 */
public fun WorkSpec.toSpan(): WorkGenerationalId = WorkGenerationalId(id, generation)
