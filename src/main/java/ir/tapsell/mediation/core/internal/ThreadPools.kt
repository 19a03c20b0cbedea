package ir.tapsell.mediation.core.internal

/**
 * The SDK's executors. The cpu pool has one thread, so the SDK's own state is changed in order;
 * both pools run on daemon threads.
 */
internal object ThreadPools {
    val cpu: TapsellExecutor = TapsellExecutor("cpu").daemon()
    val io: TapsellExecutor = TapsellExecutor("io", core = 2).daemon()
    val ui: TapsellExecutor = UiThreadExecutor()

    private fun TapsellExecutor.daemon() = apply {
        setThreadFactory { runnable -> Thread(runnable, "tapsell-$name").apply { isDaemon = true } }
    }
}
