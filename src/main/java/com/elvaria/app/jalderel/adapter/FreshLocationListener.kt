/*
 * Passes only the first location fix to freshLocationFinish, as a "latitude,longitude" string. A
 * BooleanRef flag shared with the creator makes later callbacks return without effect.
 */
package com.elvaria.app.jalderel.adapter

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import kotlin.jvm.internal.Ref

/**
 * 一次性定位监听：首次回调后注销监听，并以 "纬度,经度" 结束请求。
 *
 */

class FreshLocationListener(
    private val done: Ref.BooleanRef,
    private val manager: LocationManager,
    private val callback: (String) -> Unit,
) : LocationListener {
    override fun onLocationChanged(location: Location) {
        // The flag is set before unregistering, so a fix that arrives while removeUpdates runs
        // still returns early; exceptions from removeUpdates are swallowed so the result is still
        // delivered.
        if (done.element) return
        done.element = true
        runCatching {
            manager.removeUpdates(this)
        }
        freshLocationFinish(callback, "${location.latitude},${location.longitude}")
    }

    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}
    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
}
