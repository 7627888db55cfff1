/*
 * Stores the locals of a suspended WatermarkLoader.refreshSession call. Each resume keeps the
 * Result, marks label and runs refreshSession again with this object as the continuation.
 */
package app.subscription

import app.watermark.WatermarkLoader
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.ObjectRef

class RefPairCallContinuationG(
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
        label = label or Int.MIN_VALUE
        // Both ordinary arguments are null, so only this object carries state into the call.
        return WatermarkLoader.refreshSession(null, null, this)
    }
}
