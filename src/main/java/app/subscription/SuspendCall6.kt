/*
 * Each invokeSuspend saves its argument in result, sets the top bit of textLines, which takes the
 * place label has in the sibling classes, and calls AppUtils.requestData again with this object.
 */
package app.subscription

import app.watermark.AppUtils

// Continuation state for AppUtils.requestData.
class SuspendCall6(completion: pc.d_2?) : rc.c_2(completion) {
    var text: String? = null
    @JvmField var firstValue: Any? = null
    @JvmField var secondValue: Any? = null
    var thirdValue: Any? = null
    var fourthValue: Any? = null
    var firstRef: kotlin.jvm.internal.e0_2? = null
    var secondRef: kotlin.jvm.internal.e0_2? = null
    var startTime: Long = 0
    var result: Any? = null
    var textLines: Int = 0

    override fun invokeSuspend(value: Any?): Any? {
        result = value
        textLines = textLines or Int.MIN_VALUE
        return AppUtils.requestData(null, null, null, this)
    }
}
