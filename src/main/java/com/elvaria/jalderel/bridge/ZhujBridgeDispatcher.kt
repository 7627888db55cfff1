/*
 * Wraps one two-argument callback as a one-argument function whose case is fixed by caseIndex when
 * it is built. Each invoke casts arg to the type its case expects: cases 0–3 pass NavParams to
 * ZhujNativeModule handlers, and case 4 reports a layout scope's measured size. Case 5 goes to
 * KRCameraViewEvent.i, and every other index goes to KuiklyWebViewEvent.n.
 */
package com.elvaria.jalderel.bridge

import com.tencent.kuiklybase.KRCameraViewEvent
import com.tencent.kuiklybase.KuiklyWebViewEvent
import event.EventArgs
import layout.LayoutScope
import measure.measuredSize
import nav.NavParams

/**
 * 按 caseIndex 把 arg 连同 callback 转发到对应的处理方法。
 */
internal class ZhujBridgeDispatcher(
    private val callback: (Any?, Any?) -> Any,
    private val caseIndex: Int,
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        return when (caseIndex) {
            // The casts are checked only here, so an arg of the wrong type for the chosen case
            // throws ClassCastException at call time.
            0 -> ZhujNativeModule.markupPhotoHandler(callback, arg as NavParams)
            1 -> ZhujNativeModule.pickLocalFilesHandler(callback, arg as NavParams)
            2 -> ZhujNativeModule.pendingTeamApplePurchasesHandler(callback, arg as NavParams)
            3 -> ZhujNativeModule.startAlipayHandler(callback, arg as NavParams)
            4 -> {
                // 取得 scope 的尺寸后回调，再结束 scope
                val scope = arg as LayoutScope
                val size = measuredSize(scope, false)
                callback.invoke(scope, EventArgs(size))
                // end() is called only after the callback returns, so the callback gets the scope
                // before it is ended.
                scope.end()
                Unit
            }
            5 -> KRCameraViewEvent.i(arg, callback)
            else -> KuiklyWebViewEvent.n(arg, callback)
        }
    }
}
