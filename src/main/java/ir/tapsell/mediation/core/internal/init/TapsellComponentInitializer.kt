package ir.tapsell.mediation.core.internal.init

import android.content.Context

/**
 * Starts one SDK module; named by its class in a [ComponentDescriptor] and created by the start-up
 * driver with its no-argument constructor.
 */
abstract class TapsellComponentInitializer {
    abstract fun initialize(context: Context)
}

/**
 * A module: its name, the initializer class that starts it and the modules it needs first.
 */
class ComponentDescriptor(
    val name: String,
    val initializerClass: String,
    val dependencies: List<String> = emptyList(),
)
