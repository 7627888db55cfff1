/*
 * Renders one lazy-list item with a single text field, showing the current content string and
 * writing each edit straight back into the shared state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

internal class ZhujOrderEditorContentField(
    private val content: MutableState<String>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val text = content.value
        // This callback is remembered once, so every recomposition passes the same instance; it
        // closes over the state object, not the text it read.
        val onChange = remember { { value: String -> content.value = value } }
        OrderField("内容 *", text, 160, onChange)
    }
}
