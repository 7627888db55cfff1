/*
 * Suspended-call state for WatermarkLoader.fetchOverviewStats. The fields hold values across the
 * suspension, and resuming stores the Result, then calls fetchOverviewStats again with two nulls
 * and this object.
 */
package app.subscription

import app.watermark.WatermarkLoader
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.ObjectRef

class RefPairCallContinuationK(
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
        // Turns the top bit on and leaves the low bits unchanged, so 3 becomes -2147483645; a
        // second resume leaves that value as is.
        label = label or Int.MIN_VALUE
        return WatermarkLoader.fetchOverviewStats(null, null, this)
    }
}
