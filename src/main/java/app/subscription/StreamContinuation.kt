/*
 * Keeps the locals and resume point of a suspended NetworkStatus.stream call and re-enters stream
 * with itself when resumed. Unlike the other saved-state classes, it stores a Serializable and a
 * Boolean and has only one reference slot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.subscription

import app.network.NetworkStatus
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Saved state of a suspended call
class StreamContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var savedText: String? = null
    var savedFirst: Any? = null
    var savedSecond: Any? = null
    var savedThird: Any? = null
    /**
     * The Serializable slot lets a value of that type survive the suspension without a cast to
     * Any.
     */
    var savedSerializable: Serializable? = null
    var firstRef: Ref.ObjectRef<Any?>? = null
    var savedLong: Long = 0L
    var savedFlag: Boolean = false
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The top bit is set while the label is kept, so label 3 becomes -2147483645 before stream
        // runs again.
        this.label = this.label or Int.MIN_VALUE
        return NetworkStatus.stream(null, null, null, this)
    }
}
