// Stand-in for the UI framework's ComposeContainer: a Pager whose content is a composable, shown by the render side in a ComposeView.
package com.tencent.kuikly.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.tencent.kuikly.core.pager.Pager

open class ComposeContainer : Pager() {
    private var pageContent: (@Composable () -> Unit)? by mutableStateOf(null)
    internal val backHandlers = ArrayList<() -> Boolean>()

    val pager: Pager get() = this

    fun setContent(content: @Composable () -> Unit) {
        pageContent = content
    }

    @Composable
    fun Content() {
        CompositionLocalProvider(ComposeKeys.LocalComposeContainer provides this) {
            pageContent?.invoke()
        }
    }

    /** The most recently added enabled BackHandler takes the back press. */
    override fun onBackPressed(): Boolean = backHandlers.asReversed().any { it() }

    companion object {
        var enableConsumeSnapshot: Boolean = true
    }
}
