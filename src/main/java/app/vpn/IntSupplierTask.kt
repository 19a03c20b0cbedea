package app.vpn

import com.google.common.collect.Comparators
import java.lang.reflect.Method
import java.util.Comparator
import java.util.function.Supplier

/**
 * Supplier that either invokes a static method with [value] and returns its Int
 * result, or builds from [value] and a comparator via [Comparators].
 */
class IntSupplierTask : Supplier<Any?> {
    /**
     * 0 means the Method constructor and 1 the Comparator constructor. get() switches on this.
     */
    private val kind: Int
    private val value: Int
    private val payload: Any

    constructor(value: Int, cmp: Comparator<*>) {
        this.kind = 1
        this.value = value
        this.payload = cmp
    }

    constructor(method: Method, value: Int) {
        this.kind = 0
        this.value = value
        this.payload = method
    }

    override fun get(): Any? = when (kind) {
        // Invoked with a null receiver, so the method must be static and take one int. A non-Int
        // result throws ClassCastException.
        0 -> (payload as Method).invoke(null, value) as Int
        else -> Comparators.least(value, payload as Comparator<Any?>)
    }
}
