/*
 * Turns raw sensor degrees into one of four orientation strings, stores the result on the given
 * module, and skips unknown readings.
 */
package com.elvaria.app.jalderel.adapter

import android.content.Context
import android.view.OrientationEventListener

/**
 * 设备方向监听器：把角度区间映射为 "90" / "-90" / "180" / "0" 写回 module。
 */
class DeviceOrientationListener internal constructor(
    context: Context,
    private val module: ZhujNativeBridgeModule,
) : OrientationEventListener(context) {

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return
        // Ranges are inclusive and any gap falls to "0": 270 gives "90", 90 gives "-90", 180 gives
        // "180", and 120 or 0 give "0".
        module.lastDeviceOrientation = when (orientation) {
            in 250..290 -> "90"
            in 70..110 -> "-90"
            in 160..200 -> "180"
            else -> "0"
        }
    }
}
