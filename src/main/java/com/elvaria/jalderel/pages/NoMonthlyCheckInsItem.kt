/*
 * Shows a muted placeholder row in a lazy list saying that no member has a check-in record for
 * this month.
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

internal object NoMonthlyCheckInsItem {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            text = "本月暂无成员打卡记录",
            color = AuthColors.muted,
            fontSize = 13.sp,
            modifier = Modifier.padding(vertical = 8.dp),
        )
    }
}
