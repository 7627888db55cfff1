/*
 * Shows one full-width, muted, 12 sp text line inside a lazy list item, picking one of two fixed
 * hints by whether isOwner is true.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.unit.sp
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.material3.Text
import com.elvaria.jalderel.ui.AuthColors
import com.tencent.kuikly.compose.ui.Modifier

internal class TeamMemberHint(private val isOwner: Boolean) {
    @Composable fun LazyItemScope.Content() { Text(
    if (isOwner) "成员行可分配/回收席位、更改团队；左滑可移除成员" else "成员列表仅展示，手机号已脱敏",
    Modifier.fillMaxWidth(1f), AuthColors.muted, 12.sp,
) }
}
