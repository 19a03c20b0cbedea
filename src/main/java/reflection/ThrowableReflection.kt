package reflection

import java.lang.reflect.Method

/** Throwable's addSuppressed, found by reflection; null on a platform that lacks it. */
object ThrowableReflection {
    @JvmField
    val addSuppressed: Method? = try {
        Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
    } catch (e: NoSuchMethodException) {
        null
    }
}
