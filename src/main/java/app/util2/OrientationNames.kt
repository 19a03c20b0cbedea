/*
 * Maps each of the four handled device orientations to its constant name; any other value throws
 * InvalidCheckpointException with code 15.
 */
package app.util2

import errors.InvalidCheckpointException
import orientation.DeviceOrientation

fun DeviceOrientation.toName(): String {
    return when (this) {
        DeviceOrientation.PORTRAIT_UP -> "PORTRAIT_UP"
        DeviceOrientation.PORTRAIT_DOWN -> "PORTRAIT_DOWN"
        DeviceOrientation.LANDSCAPE_LEFT -> "LANDSCAPE_LEFT"
        DeviceOrientation.LANDSCAPE_RIGHT -> "LANDSCAPE_RIGHT"
        else -> throw InvalidCheckpointException(15)
    }
}
