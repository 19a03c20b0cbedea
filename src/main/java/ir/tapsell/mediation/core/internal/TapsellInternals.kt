package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.internal.init.ComponentDescriptor
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.core.internal.init.TapsellModuleComponent

object TapsellInternals {
    /**
     * These names serve as module identifiers and as dependency entries in tapsellComponents. CORE
     * has no dependencies, and SESSION and MEDIATOR need both CORE and SENTRY. A renamed constant
     * must stay consistent with those references.
     */
    const val CORE = "Core"
    const val SENTRY = "Sentry"
    const val MEDIATOR = "Mediator"
    const val CLOCK = "Clock"
    const val SESSION = "Session"


    // --------------------------------------------------------------------------------------------
    // Component Registry
    // --------------------------------------------------------------------------------------------

    /**
     * Internal registry used by the SDK to track attached modules.
     */
    private val componentsByClass = mutableMapOf<Class<out TapsellModuleComponent>, TapsellModuleComponent>()
    /**
     * Both maps are plain mutable maps without synchronisation. Register and read from one thread,
     * or synchronise around these calls.
     */
    private val componentsByNameMap = mutableMapOf<String, TapsellModuleComponent>()

    /**
     * Modules known to the Tapsell SDK.
     *
     * This graph defines:
     * - Module identifiers
     * - Fully-qualified initializer class names
     * - Dependencies that must be satisfied before initialization
     */
    private val tapsellComponents = listOf(
        ComponentDescriptor(
            CORE,
            "ir.tapsell.mediation.core.CoreInitializer"
        ),
        ComponentDescriptor(
            SENTRY,
            "ir.tapsell.mediation.sentry.SentryInitializer",
            listOf(CORE)
        ),
        ComponentDescriptor(
            CLOCK,
            "ir.tapsell.mediation.clock.ClockInitializer",
            listOf(CORE)
        ),
        ComponentDescriptor(
            SESSION,
            "ir.tapsell.mediation.session.SessionInitializer",
            listOf(CORE, SENTRY)
        ),
        ComponentDescriptor(
            MEDIATOR,
            "ir.tapsell.mediation.MediatorInitializer",
            listOf(CORE, SENTRY)
        ),
    )

    // --------------------------------------------------------------------------------------------
    // Platform Registration APIs
    // --------------------------------------------------------------------------------------------

    /**
     * Registers the host platform by its name.
     */
    fun registerPlatform(name: String) {
        // An unmatched name is stored as Platform.Invalid rather than rejected.
        setPlatform(name)
    }

    // --------------------------------------------------------------------------------------------
    // All Components Query Methods
    // --------------------------------------------------------------------------------------------

    /**
     * Registers a module component into the internal tracking map.
     *
     * Registering the same class or name again replaces the earlier component.
     */
    fun registerComponent(
        name: String,
        componentClass: Class<out TapsellModuleComponent>,
        component: TapsellModuleComponent
    ) {
        // Both maps are written, so lookup by class and lookup by name return the same instance.
        componentsByClass[componentClass] = component
        componentsByNameMap[name] = component
    }

    /**
     * Returns the fully initialized component of the specified type,
     * or null if the module has not been attached.
     */
    fun <T : TapsellModuleComponent> getComponent(componentClass: Class<T>): T? {
        // Because of erasure, this cast is not checked at runtime. A component registered under a
        // class it does not implement fails only where the caller uses it as T.
        return componentsByClass[componentClass] as? T
    }

    /**
     * Gets a component by name.
     */
    fun <T : TapsellModuleComponent> getComponentByName(componentName: String): T? {
        // The same erasure applies, so a wrong T is not detected here.
        return componentsByNameMap[componentName] as? T
    }

    /**
     * Returns a component of the expected type.
     *
     * If the component is missing, a descriptive exception is thrown.
     */
    fun <T : TapsellModuleComponent> requireComponent(componentClass: Class<T>): T {
        // The readable name is found only when the canonical name of componentClass equals a
        // descriptor's initializer class name. Otherwise the message names the class itself.
        return getComponent(componentClass) ?: run {

            // Try to resolve a friendly name
            val readableName = tapsellComponents.find { desc ->
                desc.initializerClass == componentClass.canonicalName
            }?.name ?: "Undetected component: ${componentClass}"

            throw ComponentNotAvailableException(readableName)
        }
    }

    // --------------------------------------------------------------------------------------------
    // Internal Accessors (not exposed outside)
    // --------------------------------------------------------------------------------------------

    /** Gives access to the descriptor list. */
    internal val TAPSELL_COMPONENTS: List<ComponentDescriptor> get() = tapsellComponents

    /** Internal lookup map. Accessible only via getters. */
    internal val components: Map<Class<out TapsellModuleComponent>, TapsellModuleComponent>
        get() = componentsByClass

    /** Internal lookup map by component name. */
    internal val componentsByName: Map<String, TapsellModuleComponent>
        get() = componentsByNameMap

    // --------------------------------------------------------------------------------------------
    // Core Internal Properties
    // --------------------------------------------------------------------------------------------

    /**
     * Mediation app key used internally by the SDK.
     *
     * Must be set before it is read.
     */
    internal lateinit var mediationAppKey: AppKey
}
