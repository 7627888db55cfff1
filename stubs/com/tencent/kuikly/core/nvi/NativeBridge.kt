// Stand-in for the UI framework's core-to-native bridge (com.tencent.kuikly.core.nvi.NativeBridge and its callback).
package com.tencent.kuikly.core.nvi

import java.util.concurrent.atomic.AtomicBoolean

interface NativeCallback {
    fun callNative(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any?
}

open class NativeBridge {
    var callback: NativeCallback? = null

    fun callNative(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any? =
        callback?.callNative(methodId, arg0, arg1, arg2, arg3, arg4, arg5)

    companion object {
        val registering = AtomicBoolean(false)
    }
}

/** Method ids the render side calls into the core with (callKotlinMethod). */
object KotlinMethod {
    /** arg0 instance id, arg1 page name, arg2 page data (JSON text). */
    const val CREATE_INSTANCE = 1
    /** arg0 instance id, arg1 event name ("viewDidAppear", "viewDidDisappear", "rootViewSizeDidChanged" with arg2 the sizes as JSON text). */
    const val UPDATE_INSTANCE = 2
    /** arg0 instance id, arg1 callback id, arg2 result (JSON text or null). */
    const val FIRE_CALLBACK = 3
    /** arg0 instance id. */
    const val DESTROY_INSTANCE = 4
}

/** Method ids the core calls the render side with (callNative). */
object NativeMethod {
    /** arg0 instance id, arg1 module name, arg2 method, arg3 params (JSON text), arg4 callback id, arg5 1 when synchronous. */
    const val CALL_MODULE_METHOD = 1
    /** arg0 instance id, arg1 view name, arg2 Android context; answers the exported render view. */
    const val CREATE_RENDER_VIEW = 2
}
