package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import lazylist.ItemScope
import units.NetworkStatus
import sizing.ModifierSizeExt
import textstyle.TextClickHandler
import app.ui.textfield.JalderelText
import com.elvaria.jalderel.ui.AuthColors
import graphics.path.EmptyModifier

/**
 * Owners are told they can manage seats and teams and swipe to remove members; others that the
 * list is read-only with masked phone numbers.
 */
private class TeamMemberHint(private val isOwner: Boolean) {
    @Composable fun ItemScope.Content() { JalderelText(
    if (isOwner) "成员行可分配/回收席位、更改团队；左滑可移除成员" else "成员列表仅展示，手机号已脱敏",
    ModifierSizeExt.fillFraction(EmptyModifier, 1f), AuthColors.muted, NetworkStatus.sp(12),
    null, 0L, TextClickHandler(3), 0L, 0, false, 0, 0, null
) }
}
