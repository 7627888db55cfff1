/*
 * Keeps a suspended RemoteCalls.submit call's saved values, references and label, and re-enters
 * submit with itself when resumed. The suppression permits subclassing ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.subscription

import app.remote.RemoteCalls
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Saved state of a suspended call
class ApiContinuationG(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var savedText: String? = null
    var savedFirst: Any? = null
    var savedSecond: Any? = null
    var savedThird: Any? = null
    var savedFourth: Any? = null
    var firstRef: Ref.ObjectRef<Any?>? = null
    var secondRef: Ref.ObjectRef<Any?>? = null
    var savedLong: Long = 0L
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the top bit leaves the resume point readable in the lower bits: label 4 becomes
        // -2147483644.
        this.label = this.label or Int.MIN_VALUE
        return RemoteCalls.submit(null, null, this)
    }
}
