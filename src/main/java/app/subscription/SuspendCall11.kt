/*
 * Each invokeSuspend saves its argument in result, sets the top bit of label and calls
 * ApiCalls.getRequest again with this object.
 */
package app.subscription

import app.api.ApiCalls

// Continuation state for ApiCalls.getRequest.
class SuspendCall11(completion: pc.d_2?) : rc.c_2(completion) {
    var stringArg: String? = null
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
        // OR with Int.MIN_VALUE sets only the sign bit, so the low bits of label stay intact.
        label = label or Int.MIN_VALUE
        return ApiCalls.getRequest(null, null, this)
    }
}
