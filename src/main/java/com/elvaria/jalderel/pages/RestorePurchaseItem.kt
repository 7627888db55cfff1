/*
 * Renders a full-width restore-purchase text button as a lazy list item and, on tap, posts a
 * request through state objects shared with its caller. The tap blocks further taps, clears the
 * old error, names the action and bumps a counter, in that order. Nothing here sets upgrading back
 * to false, so the button stays disabled until other code does.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

// 恢复购买按钮：处理中时禁用，点按后发起 appleRestore 动作
internal class RestorePurchaseItem(
    private val upgrading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val action: MutableState<String?>,
    private val actionTicket: MutableIntState,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The label and the clickable flag both read upgrading, so one state change swaps the text
        // and disables taps together.
        Text(
            text = if (upgrading.value) "处理中…" else "恢复购买",
            modifier = Modifier.fillMaxWidth().clickable(enabled = !upgrading.value) {
                // This second check stops a tap that arrives before the disabled state takes
                // effect from posting a duplicate request.
                if (!upgrading.value) {
                    upgrading.value = true
                    error.value = null
                    action.value = "appleRestore"
                    // The counter is bumped last so its new value is seen with the action already
                    // set; e.g. ticket 3 becomes 4 with action "appleRestore", and a repeated
                    // restore still changes the counter even though the name is the same.
                    actionTicket.intValue++
                }
            }.padding(vertical = 8.dp),
            color = AuthColors.brand,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}
