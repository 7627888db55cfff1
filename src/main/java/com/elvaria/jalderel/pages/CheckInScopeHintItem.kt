/*
 * Renders a muted hint row in a lazy list saying that only the user's own check-in data is shown,
 * while project admins can view and export everyone's overview.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

internal object CheckInScopeHintItem {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            text = "仅展示本人打卡数据；项目管理员可查看全员总览并导出",
            color = AuthColors.muted,
            fontSize = 12.sp,
            modifier = Modifier.padding(vertical = 8.dp),
        )
    }
}
