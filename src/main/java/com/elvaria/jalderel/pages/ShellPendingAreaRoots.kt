package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.material3.Text

// Placeholders for the area roots the shell (ZhujAppRoot, ZhujMainShell) calls that have not landed yet.
// Delete a line when its area's real composable merges (the compiler names it as a conflicting
// overload). Each shows only which root it waits for.
@Composable private fun Pending(name: String) = Text(text = "$name: pending")

@Composable fun ZhujDashboardBody(appearTick: Int) = Pending("ZhujDashboardBody")
