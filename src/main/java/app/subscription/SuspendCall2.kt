/*
 * Each invokeSuspend saves its argument in result, sets the top bit of label and calls
 * CoroutineScopeFactory.createRequest again with this object.
 */
package app.subscription

import app.model.CoroutineScopeFactory

// Continuation state for CoroutineScopeFactory.createRequest.
class SuspendCall2(completion: pc.d_2?) : rc.c_2(completion) {
    var text: String? = null
    var firstValue: Any? = null
    var secondValue: Any? = null
    var thirdValue: Any? = null
    var fourthValue: Any? = null
    var firstRef: kotlin.jvm.internal.e0_2? = null
    var secondRef: kotlin.jvm.internal.e0_2? = null
    var startTime: Long = 0
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(value: Any?): Any? {
        result = value
        label = label or Int.MIN_VALUE
        // All eight leading arguments are passed as null, and this object is the ninth.
        return CoroutineScopeFactory.createRequest(null, null, null, null, null, null, null, null, this)
    }
}
