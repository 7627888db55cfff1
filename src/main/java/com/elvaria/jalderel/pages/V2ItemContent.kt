/*
 * Renders one chat message of a lazy list, picked by index, as a V2Bubble. It passes the bubble
 * the current cloud photo URL map and a document-opening callback built from dismissKeyboard and
 * nav.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

import com.elvaria.jalderel.nav.ZhujNav

import ai.template.AiV2Message

internal class V2ItemContent(
    private val items: List<AiV2Message>,
    private val dismissKeyboard: () -> Unit,
    private val nav: ZhujNav,
    private val cloudPhotoUrls: MutableState<Map<String, String>>,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val message = items[index]
        V2Bubble(
            message,
            cloudPhotoUrls.value,
            remember(dismissKeyboard, nav) {
                // This callback is remembered, so it is rebuilt only when dismissKeyboard or nav
                // changes, not on every recomposition.
                OpenDocumentCallback(dismissKeyboard, nav)
            },
        )
    }
}
