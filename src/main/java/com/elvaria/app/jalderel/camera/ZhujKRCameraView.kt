package com.elvaria.app.jalderel.camera

import android.content.Context
import com.tencent.kuiklybase.android.KRCameraView

/** The "KRCameraView" the host exports; the host activity hands it the camera permission result (request 14609). */
class ZhujKRCameraView(context: Context) : KRCameraView(context) {
    fun onPermissionResult(granted: Boolean) {
        fireEvent("onPermissionResult", mapOf("granted" to granted))
    }
}
