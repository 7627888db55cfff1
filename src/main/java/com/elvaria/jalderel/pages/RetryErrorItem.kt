/*
 * Shows the team-pool error with a retry hint and, on each tap, increments a shared load counter
 * that the caller can watch to reload.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

// 错误重试：点按后递增 loadTicket 重新加载
internal class RetryErrorItem(
    private val teamPoolsError: MutableState<String?>,
    private val loadTicket: MutableIntState,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The template prints the error text verbatim; a null error would appear as the word null.
        Text(
            text = "${teamPoolsError.value}，点按重试",
            modifier = Modifier.fillMaxWidth().clickable { loadTicket.intValue++ },
            color = AuthColors.danger,
            fontSize = 13.sp,
        )
    }
}
