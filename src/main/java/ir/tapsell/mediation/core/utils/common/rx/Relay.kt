package ir.tapsell.mediation.core.utils.common.rx

import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.common.Time
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * A stream of values pushed with [accept] to every subscriber, on the caller's thread. An
 * exception thrown by a subscriber's onNext goes to its onError.
 */
abstract class Relay<T> {
    private val subscribers = CopyOnWriteArrayList<Pair<(Throwable) -> Unit, (T) -> Unit>>()

    abstract fun accept(value: T)

    protected fun emit(value: T) {
        subscribers.forEach { deliver(it, value) }
    }

    protected fun deliver(subscriber: Pair<(Throwable) -> Unit, (T) -> Unit>, value: T) {
        try {
            subscriber.second(value)
        } catch (e: Exception) {
            subscriber.first(e)
        }
    }

    open fun subscribe(onError: (Throwable) -> Unit, onNext: (T) -> Unit) {
        subscribers += onError to onNext
    }

    /** A relay of the values that pass [predicate]. */
    fun filter(predicate: (T) -> Boolean): Relay<T> {
        val filtered = PublishRelay<T>()
        justDo { if (predicate(it)) filtered.accept(it) }
        return filtered
    }

    /** A relay that gives the last value once [time] has passed with no newer one. */
    fun debounce(time: Time): Relay<T> {
        val debounced = PublishRelay<T>()
        val latest = AtomicLong()
        justDo { value ->
            val mine = latest.incrementAndGet()
            cpuExecutor(time) { if (latest.get() == mine) debounced.accept(value) }
        }
        return debounced
    }
}

class PublishRelay<T> : Relay<T>() {
    override fun accept(value: T) = emit(value)
}

/**
 * Also hands its latest value to each new subscriber.
 */
class BehaviorRelay<T> : Relay<T>() {
    @Volatile
    private var latest: Any? = NONE

    override fun accept(value: T) {
        latest = value
        emit(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun subscribe(onError: (Throwable) -> Unit, onNext: (T) -> Unit) {
        super.subscribe(onError, onNext)
        val value = latest
        if (value !== NONE) deliver(onError to onNext, value as T)
    }

    private object NONE
}

fun <T> Relay<T>.justDo(onNextSubscriber: (T) -> Unit) = justDo(null, onNextSubscriber)

/** Subscribes onNext; errors go to [onErrorSubscriber], or to the log when it is null. */
fun <T> Relay<T>.justDo(onErrorSubscriber: ((Throwable) -> Unit)?, onNextSubscriber: (T) -> Unit) =
    subscribe(
        onError = onErrorSubscriber ?: { Tlog.error(LogTag.T_TAPSELL(), "Unhandled error in a relay subscriber", it) },
        onNext = onNextSubscriber,
    )
