/*
 * Provides the opening item for a customer-support chat list: a full-width box with a fixed 14sp
 * welcome message in ink color. The message offers help and is centered at the top of the box.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

internal object SupportGreetingItem {
    /**
     * The box is padded 48dp above and below, so the greeting sits apart from the messages that
     * follow it. TextAlign.Center keeps wrapped lines centered as well as the text block, which
     * matters if the message breaks over several lines on narrow screens.
     */
    @kotlin.jvm.JvmField
    var supportGreetingLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
            contentAlignment = Alignment.TopCenter,
            content = {
                Text(
                    text = "您好，欢迎使用青禾在线客服。有什么可以帮您的吗？",
                    color = AuthColors.ink,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            },
        )
    }

    /**
     * Returns the stored field itself, so a caller that reassigns supportGreetingLambda changes
     * the greeting used by every later call.
     */
    fun getSupportGreetingLambda(): @Composable LazyItemScope.() -> Unit {
        return supportGreetingLambda
    }
}
