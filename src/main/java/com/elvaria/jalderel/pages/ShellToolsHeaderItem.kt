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

/**
 * One lazy item holds the page title and the first section heading: 16dp sits between them and 8dp
 * sits below the heading.
 */
@Composable
fun LazyItemScope.shellToolsHeaderItem() {
    Text(
        text = "工具箱",
        color = AuthColors.ink,
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
    )
    Spacer(Modifier.height(16.dp))
    Text(
        text = "实用工具",
        color = AuthColors.ink,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(8.dp))
}
