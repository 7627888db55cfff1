package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.ui.AuthColors
import font.FontWeight
import layout.height
import lazy.LazyItemScope
import material.Text
import spacer.Spacer
import ui.Modifier
import unit.dp
import unit.sp

@Composable
fun LazyItemScope.shellCalcItem() {
    // The leading 8dp spacer sets this heading apart from the item before it; the trailing 8dp
    // matches the gap under the other heading.
    Spacer(Modifier.height(8.dp))
    Text(
        text = "计算工具",
        color = AuthColors.ink,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(8.dp))
}
