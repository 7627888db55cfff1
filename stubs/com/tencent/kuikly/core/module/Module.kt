// Stand-in for the UI framework's core Module: the page-side half of a module, calling its render-side namesake.
package com.tencent.kuikly.core.module

import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.nvi.NativeMethod
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

typealias CallbackFn = (data: JSONObject?) -> Unit

abstract class Module {
    var pagerId: String = ""

    abstract fun moduleName(): String

    fun toNative(methodName: String, param: String?, callback: CallbackFn?, syncCall: Boolean): Any? =
        BridgeManager.callNativeMethod(
            NativeMethod.CALL_MODULE_METHOD, pagerId, moduleName(), methodName, param,
            BridgeManager.registerCallback(callback), if (syncCall) 1 else 0,
        )

    fun syncToNativeMethod(methodName: String, data: JSONObject?, callback: CallbackFn?): Any? =
        toNative(methodName, data?.toString(), callback, true)

    fun asyncToNativeMethod(methodName: String, data: JSONObject?, callback: CallbackFn?) {
        toNative(methodName, data?.toString(), callback, false)
    }
}
