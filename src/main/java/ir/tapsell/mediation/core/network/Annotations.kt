package ir.tapsell.mediation.core.network

/** The request carries the app key header (AppKeyInterceptor). */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class WithAppKey

/** The request goes out without the SDK's app-info and user-id headers. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NoStandardHeaders
