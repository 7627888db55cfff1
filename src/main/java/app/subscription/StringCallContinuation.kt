/*
 * Holds a suspended ServiceCalls.fetchList call, with a String slot among its saved values.
 * Resuming stores the Result and calls fetchList again with two nulls and itself.
 */
package app.subscription

import app.service.ServiceCalls
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.ObjectRef

class StringCallContinuation(
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    var text: String? = null

    var first: Any? = null

    var second: Any? = null

    var third: Any? = null

    var fourth: Any? = null

    var ref: ObjectRef<*>? = null

    var otherRef: ObjectRef<*>? = null

    var time: Long = 0L

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit and keeps the rest, so label 2 becomes -2147483646; a repeat resume
        // leaves it so.
        label = label or Int.MIN_VALUE
        return ServiceCalls.fetchList(null, null, this)
    }
}
