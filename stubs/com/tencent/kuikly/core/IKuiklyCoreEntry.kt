// Stand-in for the UI framework's core entry interface (com.tencent.kuikly.core.IKuiklyCoreEntry) that the render side drives.
package com.tencent.kuikly.core

interface IKuiklyCoreEntry {
    var delegate: Delegate?

    fun catchException(): Boolean

    fun triggerRegisterPages()

    fun callKotlinMethod(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?)

    interface Delegate {
        fun callNative(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any?
    }
}
