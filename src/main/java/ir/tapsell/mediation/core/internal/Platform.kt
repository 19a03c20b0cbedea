package ir.tapsell.mediation.core.internal

/** The host that runs the SDK, registered by name through TapsellInternals.registerPlatform. */
enum class Platform { Unknown, Android, Flutter, Unity, ReactNative, Cordova, Invalid }
