// Stand-in for the UI framework's BackHandler: registers onBack with the page, which the render side asks on a back press.
package com.tencent.kuikly.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val container = ComposeKeys.LocalComposeContainer.current
    val currentEnabled by rememberUpdatedState(enabled)
    val currentOnBack by rememberUpdatedState(onBack)
    DisposableEffect(container) {
        val handler: () -> Boolean = {
            if (currentEnabled) currentOnBack()
            currentEnabled
        }
        container.backHandlers.add(handler)
        onDispose { container.backHandlers.remove(handler) }
    }
}
