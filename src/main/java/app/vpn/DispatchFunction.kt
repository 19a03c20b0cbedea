/*
 * Packs several unrelated two-argument callbacks into one function type, choosing the behaviour
 * from the integer kind fixed at construction and casting the stored target and both arguments to
 * the types that behaviour expects. Kinds 0 and 1 forward work elsewhere and return Unit: a
 * purchasing callback call, or a progress coroutine launched on the main dispatcher. Kinds 2 and 3
 * search a character sequence from a start index and report a match as a Pair of its index and
 * length, or null. Any other kind checks one element of a flow emission context against a
 * SafeCollector's collecting context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.vpn

import com.gartenix.android.MainActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.launch

/**
 * A wrong target or argument type for the chosen kind fails with ClassCastException at the first
 * cast, since no branch checks its inputs beforehand. An instance always runs the same branch
 * because kind is a private val.
 */
class DispatchFunction(private val target: Any, private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val method = first as String
                val args = second as Map<*, *>
                (target as AmazonPurchasingListener).callback?.invokeMethod(method, args, null)
                return Unit
            }
            1 -> {
                val progress = first as Int
                val total = second as Int
                val activity = target as MainActivity
                // Progress and total are handed to the coroutine unchanged. The call returns the
                // Unit below without waiting for the coroutine, and the launched Job is not kept.
                activity.mainScope.launch(Dispatchers.Main, block = ProgressCoroutine(activity, progress, total, null) as suspend CoroutineScope.() -> Unit)
                return Unit
            }
            2 -> {
                val sequence = first as CharSequence
                val startIndex = second as Int
                // This is a case-sensitive search for any one of the target characters, so a hit
                // always spans one character: "a,b;c" with [',', ';'] from index 2 gives (3, 1).
                val index = sequence.indexOfAny(target as CharArray, startIndex, false)
                if (index >= 0) {
                    return Pair(index, 1)
                }
                return null
            }
            3 -> {
                // Locates the earliest of the delimiter strings at or after the start index
                val sequence = first as CharSequence
                var startIndex = second as Int
                val strings = target as List<String>
                val match = run<Pair<Int, String>?> {
                    // With exactly one delimiter a plain indexOf is used, and the size checks
                    // below only take out that sole element.
                    if (strings.size == 1) {
                        val iterable = (strings as Iterable<String>)
                        val str = if (iterable is List) {
                            when (iterable.size) {
                                0 -> throw NoSuchElementException("List is empty.")
                                1 -> iterable[0]
                                else -> throw IllegalArgumentException("List has more than one element.")
                            }
                        } else {
                            val iterator = iterable.iterator()
                            if (!iterator.hasNext()) {
                                throw NoSuchElementException("Collection is empty.")
                            }
                            val element = iterator.next()
                            if (!iterator.hasNext()) {
                                element
                            } else {
                                throw IllegalArgumentException("Collection has more than one element.")
                            }
                        }
                        // For example, "key=value" with ["="] from 0 matches at 3, giving (3,
                        // "="), which the final mapping turns into (3, 1).
                        val index = sequence.indexOf(str, startIndex, false)
                        if (index >= 0) {
                            Pair(index, str)
                        } else {
                            null
                        }
                    } else {
                        // With two or more delimiters, or none, a negative start is clamped to 0
                        // and every index up to and including sequence.length is tried.
                        if (startIndex < 0) {
                            startIndex = 0
                        }
                        val indexRange = startIndex..sequence.length
                        if (sequence is String) {
                            val progression = indexRange
                            // The range is empty when the start lies past the end, for example
                            // start 7 on a length-5 sequence, and then null comes back without
                            // trying any index.
                            if (progression.step > 0 && progression.first > progression.last || progression.step < 0 && progression.last > progression.first) {
                                null
                            } else {
                                var index = progression.first
                                while (true) {
                                    // The iterator is rebuilt at each index, so the list is tried
                                    // in its own order and the first entry matching there wins
                                    // even if a longer one also matches: "a==b" with ["=", "=="]
                                    // gives (1, "="), but with ["==", "="] it gives (1, "==").
                                    val iterator = (strings as Iterable<String>).iterator()
                                    var found: String? = null
                                    while (true) {
                                        if (iterator.hasNext()) {
                                            val item = iterator.next()
                                            // regionMatches is false when the item would run past
                                            // the end of the sequence, so only an empty string can
                                            // match at index sequence.length. An empty string
                                            // matches at the first index tried, and an empty list
                                            // finds nothing and ends in null.
                                            if (item.regionMatches(0, sequence, index, item.length, false)) {
                                                found = item
                                                break
                                            }
                                        } else {
                                            break
                                        }
                                    }
                                    val str = found
                                    if (str != null) {
                                        return@run Pair(index, str)
                                    } else if (index == progression.last) {
                                        // The scan ends once the last index, sequence.length, has
                                        // been tried without a match.
                                        break
                                    } else {
                                        index += progression.step
                                    }
                                }
                                null
                            }
                        } else {
                            // Non-String sequences go through the same per-index scan, with the
                            // same list order and end conditions.
                            val progression = indexRange
                            if (progression.step > 0 && progression.first > progression.last || progression.step < 0 && progression.last > progression.first) {
                                null
                            } else {
                                var index = progression.first
                                while (true) {
                                    val iterator = (strings as Iterable<String>).iterator()
                                    var found: String? = null
                                    while (true) {
                                        if (iterator.hasNext()) {
                                            val item = iterator.next()
                                            if (item.regionMatches(0, sequence, index, item.length, false)) {
                                                found = item
                                                break
                                            }
                                        } else {
                                            break
                                        }
                                    }
                                    val str = found
                                    if (str != null) {
                                        return@run Pair(index, str)
                                    } else if (index == progression.last) {
                                        break
                                    } else {
                                        index += progression.step
                                    }
                                }
                                null
                            }
                        }
                    }
                }
                // The matched string is reduced to its length, so kinds 2 and 3 give results in
                // the same (index, length) shape.
                return if (match != null) Pair(match.first, match.second.length) else null
            }
            else -> {
                // Counts matching context elements; a mismatch yields Int.MIN_VALUE
                val index = first as Int
                // The element comes from the emission context, and index is the count so far.
                val element = second as CoroutineContext.Element
                val key = element.key
                // This is the collector's own element for the same key, or null when its context
                // has none.
                val value = (target as SafeCollector<*>).collectContext[key]
                // Job elements are compared by ancestry rather than identity, because emission may
                // run inside scope coroutines that are children of the collecting job.
                return if (key === Job) {
                    val job = value as Job?
                    var currentJob = element as Job?
                    var emissionParent: Any? = null
                    // Walk up through scope coroutines to the job that actually emits
                    loop@ while (true) {
                        if (currentJob == null) {
                            break@loop
                        }
                        // The walk stops at the collector's job or at the first job that is not a
                        // ScopeCoroutine. A ScopeCoroutine without a parent handle ends the walk
                        // at null.
                        if (currentJob === job || currentJob !is ScopeCoroutine<*>) {
                            emissionParent = currentJob
                            break@loop
                        }
                        val scopeJob = currentJob as ScopeCoroutine<*>
                        val registration = scopeJob.parentHandle
                        currentJob = if (registration != null) {
                            registration.parent
                        } else {
                            null
                        }
                    }
                    // A failed check throws IllegalStateException with the message built below.
                    // When the collector has no Job, the check passes only if the walk ended at
                    // null.
                    check(emissionParent === job) {
                        val sb = StringBuilder()
                        sb.append("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of ")
                        sb.append(emissionParent)
                        sb.append(", expected child of ")
                        sb.append(job)
                        sb.append(".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString().toString()
                    }
                    // A matching Job adds one only when the collector has a Job, for example index
                    // 1 becomes 2. Otherwise the count stays as it was.
                    if (job != null) {
                        index + 1
                    } else {
                        index
                    }
                } else {
                    // Other elements must be the very same instance, for example index 2 becomes
                    // 3. Any other value, including a missing one, gives Int.MIN_VALUE, and adding
                    // 1 to that for later elements keeps the total far below zero.
                    if (element !== value) Int.MIN_VALUE else index + 1
                }
            }
        }
    }
}
