/*
 * Serves as a coroutine's completion continuation and as its own context element, so code inside
 * the coroutine can find it in the context under AlignmentConstants.key. While the scope is
 * active, its lists hold pending continuations and cancel handlers. Completion marks it inactive
 * and passes the failure, or null on success, to every registered resume callback, then empties
 * that list.
 */
package bridge.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import util.coroutine.elementFor
import util.coroutine.minusElementKey
import util.coroutine.plusContext

class ChildJobScope(parentContext: CoroutineContext) : Continuation<Any?>, ChildScope,
    CoroutineContext.Element {

    override val context: CoroutineContext = parentContext + this

    override fun resumeWith(result: Result<Any?>) {
        val failure = result.fold(
            onFailure = { it },
            onSuccess = { null },
        )

        // Set before the callbacks run, so CancellableResume sees the scope as inactive and skips
        // resuming its continuations from then on.
        active = false
        resumeCallbacks.apply {
            forEach { (it as (Throwable?) -> Unit).invoke(failure) }
            clear()
        }
    }

    override val coroutineContext: CoroutineContext
        get() = context

    var active: Boolean = true

    val resumeCallbacks: MutableList<Any?> = mutableListOf()
    val cancelHandlers: MutableList<Any?> = mutableListOf()
    val pendingJobs: MutableList<Any?> = mutableListOf()

    fun removeByRef(ref: String) {
        // Entries are Pairs whose second element is the ref; only the first match is removed, and
        // an unknown ref changes nothing.
        this.cancelHandlers.indexOfFirst { (it as Pair<*, *>).second == ref }.let { index ->
            if (index >= 0) cancelHandlers.removeAt(index)
        }
    }

    override val key: CoroutineContext.Key<*>
        get() = AlignmentConstants.key

    override fun <R> fold(
        initial: R,
        operation: (R, CoroutineContext.Element) -> R,
    ): R = operation(initial, this)

    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = elementFor(this, key)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = minusElementKey(this, key)

    override operator fun plus(context: CoroutineContext): CoroutineContext = plusContext(this, context)
}
