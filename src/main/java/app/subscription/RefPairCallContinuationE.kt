/*
 * Suspension record for ApiCalls.fetchDetails. On resume it keeps the Result, flags label and
 * hands itself back to fetchDetails together with two null arguments.
 */
package app.subscription

import app.api.ApiCalls
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.ObjectRef

class RefPairCallContinuationE(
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

    /**
     * Holds the latest outcome delivered by a resume, success or failure; it starts as
     * success(null).
     */
    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return ApiCalls.fetchDetails(null, null, this)
    }
}
