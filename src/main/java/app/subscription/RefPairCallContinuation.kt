/*
 * Saved locals and resume point for a suspended AppUtils.fetchContactOrders call. Each resume
 * records its Result and re-enters that function, passing null for the three leading arguments.
 */
package app.subscription

import app.util.AppUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.ObjectRef

class RefPairCallContinuation(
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
        // ORing with Int.MIN_VALUE sets only the sign bit, so 2 becomes -2147483646.
        label = label or Int.MIN_VALUE
        return AppUtils.fetchContactOrders(null, null, null, this)
    }
}
