/*
 * Holds a suspended CoroutineScopeFactory.submitEntry call across the suspension. invokeSuspend
 * stores the Result, marks label and calls submitEntry again with three nulls and this object.
 */
package app.subscription

import app.scope.CoroutineScopeFactory
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.ObjectRef

class RefPairCallContinuationO(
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
        // Only the sign bit is added: label 0 becomes -2147483648 and label 4 becomes -2147483644.
        label = label or Int.MIN_VALUE
        return CoroutineScopeFactory.submitEntry(null, null, null, this)
    }
}
