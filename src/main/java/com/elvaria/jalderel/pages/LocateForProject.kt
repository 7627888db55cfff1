/*
 * Suspends until a location string is available for the page.
 */
package com.elvaria.jalderel.pages

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun locateForProject(model: WatermarkPageViewModel): String {
    // 最近一次定位已含坐标时直接复用，否则重新定位。
    val active = model.nav.native().lastLocation()
    if (active.contains(",")) return active
    // The isActive check drops a callback that arrives after cancellation, since resuming twice
    // would throw.
    return suspendCancellableCoroutine { cont ->
        model.nav.native().freshLocation { value ->
            if (cont.isActive) cont.resume(value)
        }
    }
}
