// Stand-in for the UI framework's render error reasons (com.tencent.kuikly.core.render.android.exception.ErrorReason).
package com.tencent.kuikly.core.render.android.exception

enum class ErrorReason {
    INITIALIZE,
    CALL_KOTLIN,
    UPDATE,
}
