package engine.context

import kotlin.coroutines.CoroutineContext

/**
 * [CoroutineContext.Element] that carries the context of a call.
 */
internal class CallContextElement(
    /**
     * The call-specific [CoroutineContext].
     */
    val callContext: CoroutineContext,
) : CoroutineContext.Element {
    /**
     * The companion object is the key, so context[CallContextElement] finds this element. A
     * context holds at most one.
     */
    override val key: CoroutineContext.Key<*> get() = CallContextElement

    companion object : CoroutineContext.Key<CallContextElement>
}
