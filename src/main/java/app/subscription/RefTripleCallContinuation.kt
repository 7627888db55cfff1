/*
 * Resumable state for CoroutineScopeFactory.loadEntry. The fields carry values across the
 * suspension, and each resume saves the Result and re-enters loadEntry with this object as the
 * continuation.
 */
package app.subscription

import app.scope.CoroutineScopeFactory
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.ObjectRef

class RefTripleCallContinuation(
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
        // All three ordinary arguments are null, so only this object brings state into the call.
        return CoroutineScopeFactory.loadEntry(null, null, null, this)
    }
}
