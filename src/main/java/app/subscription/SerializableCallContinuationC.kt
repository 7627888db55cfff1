/*
 * Continuation for ApiCalls.sendEntry, whose fields include a Serializable payload and a Boolean
 * flag. Each resume records the Result and calls sendEntry again with two nulls and itself.
 */
package app.subscription

import app.api.ApiCalls
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.ObjectRef

class SerializableCallContinuationC(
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
        // The OR sets only the sign bit, so 2 becomes -2147483646.
        label = label or Int.MIN_VALUE
        return ApiCalls.sendEntry(null, null, this)
    }
}
