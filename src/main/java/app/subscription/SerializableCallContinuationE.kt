/*
 * Keeps a suspended AppUtils.exportContactOrders call resumable, with a Serializable payload and a
 * Boolean flag among its fields. invokeSuspend saves the Result and calls exportContactOrders
 * again.
 */
package app.subscription

import app.util.AppUtils
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.ObjectRef

class SerializableCallContinuationE(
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
        // Turns the sign bit on and keeps the low bits, so 3 becomes -2147483645; a second resume
        // leaves that value.
        label = label or Int.MIN_VALUE
        return AppUtils.exportContactOrders(null, null, null, this)
    }
}
