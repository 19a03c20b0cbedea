/*
 * Serves as the base for pools and caches whose backing object lives in one untyped store field
 * chosen by the constructor: a deque of pooled entries, a map of memoized values, a config holder
 * or a view operation. Each method casts store to the shape it needs, so calling one that does not
 * match the constructor throws ClassCastException. The five accessor overrides all throw
 * NullPointerException.
 */
package app.pool

import android.content.Context
import checks.Guard
import com.bumptech.glide.load.engine.bitmap_recycle.Poolable
import factory.Factory
import ad.bridge.ItemInfo
import registry.Registry
import transition.ViewOperation
import transition.Visibility
import transition.VisibilityUtil
import java.util.ArrayDeque
import java.util.HashMap

abstract class BasePool : PoolContract {

    val store: Any

    constructor(store: Any) {
        this.store = store
    }

    // Kind 3 backs a bounded object pool; any other kind backs a memoizing cache.
    constructor(kind: Int) {
        this.store = when (kind) {
            // The 20 sets only the deque's initial capacity; the cap itself is enforced in
            // release.
            3 -> ArrayDeque<Any>(POOL_SIZE)
            else -> HashMap<Any, Any>()
        }
    }

    constructor(holder: ConfigHolder) {
        // The check runs before the holder is stored.
        Guard.check(holder)
        this.store = holder
    }

    constructor(operation: ViewOperation) {
        this.store = operation
    }

    override fun getTracker(): Tracker {
        throw NullPointerException()
    }

    abstract fun create(key: Any): Any

    override fun getConfig(): Config {
        throw NullPointerException()
    }

    override fun getRegistry(): Registry {
        throw NullPointerException()
    }

    override fun getContext(): Context {
        throw NullPointerException()
    }

    override fun getFactory(): Factory {
        throw NullPointerException()
    }

    /**
     * Lookup and creation happen under the map's lock, so concurrent callers with the same key
     * create only once, but a slow create blocks every other caller of this map.
     */
    fun getOrCreate(key: Any): Any {
        val hashMap = this.store as HashMap<Any, Any>
        synchronized(hashMap) {
            if (hashMap.containsKey(key)) {
                return hashMap[key]!!
            } else {
                val created = create(key = key)
                hashMap.put(key, created)

                return created
            }
        }
    }

    // True when the view's current visibility matches the final state, or neither of them is visible.
    fun isViewVisibilityChanged(): Boolean {
        val pickResult = this.store as ViewOperation

        // A fragment without a view gives null, which counts as not visible, so the result is true
        // unless the final state is VISIBLE.
        val oldVisibility: Visibility? = pickResult.fragment.view?.let { VisibilityUtil.visibilityOf(it) }
        val newVisibility = pickResult.finalState
        return oldVisibility == newVisibility || (oldVisibility != Visibility.VISIBLE && newVisibility != Visibility.VISIBLE)
    }

    fun finish() {
        val config = (this.store as ConfigHolder).config
        ConfigHolder.requireReady(config)
        config.finish()
    }

    fun release(entry: Poolable) {
        val traveler = this.store as ArrayDeque<Any>
        // Entries past the limit are dropped silently, so the pool never keeps more than 20: with
        // 19 stored one more is kept, with 20 it is discarded.
        if (traveler.size < POOL_SIZE) {
            traveler.offer(entry)
        }
    }

    abstract fun accepts(entryInfo: ItemInfo): Boolean

    companion object {

        private const val POOL_SIZE = 20

    }

}
