/*
 * Stores the locals and resume label of a suspended ApiCalls.post call and, when resumed, hands
 * itself back into post. The suppression lets it subclass ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.subscription

import app.api.ApiCalls
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Saved state of a suspended call
class ApiContinuationL(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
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
        // OR with Int.MIN_VALUE keeps the resume point in the low bits, so label 1 becomes
        // -2147483647.
        this.label = this.label or Int.MIN_VALUE
        return ApiCalls.post(null, null, null, this)
    }
}
