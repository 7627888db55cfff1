/*
 * Suspension state for ApiCalls.sendPayload, with a Serializable payload slot and a Boolean flag
 * among its fields. Resuming stores the Result and calls sendPayload again with this object.
 */
package app.subscription

import app.api.ApiCalls
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.ObjectRef

class SerializableCallContinuation(
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    var text: String? = null

    var first: Any? = null

    var second: Any? = null

    var third: Any? = null

    var payload: Serializable? = null

    var ref: ObjectRef<*>? = null

    var time: Long = 0L

    var flag: Boolean = false

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit and keeps the rest, so label 1 becomes -2147483647 and keeps that value
        // on a repeat resume.
        label = label or Int.MIN_VALUE
        return ApiCalls.sendPayload(null, null, this)
    }
}
