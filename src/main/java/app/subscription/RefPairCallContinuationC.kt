/*
 * Holds what a suspended RemoteCalls.queryRecords call needs to continue. The resume path saves
 * the incoming Result first, then marks label and calls queryRecords again.
 */
package app.subscription

import app.remote.RemoteCalls
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.ObjectRef

class RefPairCallContinuationC(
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
        // Saved before the call so it is already in place when queryRecords receives this object.
        this.result = result
        label = label or Int.MIN_VALUE
        return RemoteCalls.queryRecords(null, null, null, this)
    }
}
