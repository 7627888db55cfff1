// Stand-in for the UI framework's ComposeKeys: the composition local that carries the page's ComposeContainer.
package com.tencent.kuikly.compose

import androidx.compose.runtime.staticCompositionLocalOf

object ComposeKeys {
    val LocalComposeContainer = staticCompositionLocalOf<ComposeContainer> {
        throw IllegalStateException("CompositionLocal LocalComposeContainer not present")
    }
}
