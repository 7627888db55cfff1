/*
 * Shows a titled block with the current format name in semibold and a fixed hint below it. The
 * hint tells the user to photograph a blank form or pick one from the album, then save the
 * recognized columns as this project's default table.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectSectionTitle

@Composable
internal fun CurrentFormatSection(currentName: String) {
    ProjectSectionTitle("当前格式")
    // An 8 dp gap separates the title from the name, while the smaller 4 dp gap below keeps the
    // hint grouped with the name.
    Spacer(Modifier.height(8.dp))
    Text(
        text = currentName,
        color = AuthColors.ink,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(4.dp))
    Text(
        text = "拍一张空白表格，或从相册选。识别栏目后保存为本项目默认表。",
        color = AuthColors.secondary,
        fontSize = 13.sp,
    )
}
