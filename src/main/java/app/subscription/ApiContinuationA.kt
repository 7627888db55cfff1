/*
 * Keeps the locals and resume point of a suspended CoroutineScopeFactory.launch call and re-enters
 * that call when resumed. The file suppression lets it subclass ContinuationImpl, which the Kotlin
 * library keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.subscription

import app.coroutines.CoroutineScopeFactory
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Saved state of a suspended call
class ApiContinuationA(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var savedText: String? = null
    var savedFirst: Any? = null
    var savedSecond: Any? = null
    var savedThird: Any? = null
    var savedFourth: Any? = null
    var firstRef: Ref.ObjectRef<Any?>? = null
    var secondRef: Ref.ObjectRef<Any?>? = null
    var savedLong: Long = 0L
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the sign bit is added and the lower bits are kept, so label 2 becomes -2147483646
        // before re-entry.
        this.label = this.label or Int.MIN_VALUE
        return CoroutineScopeFactory.launch(null, null, null, this, null)
    }
}
