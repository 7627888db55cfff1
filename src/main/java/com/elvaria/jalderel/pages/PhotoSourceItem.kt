/*
 * Draws a fixed 92dp square tile with a 12dp rounded border and a centered brand-colored label.
 * Tapping it only sets the shared showPhotoSource flag to true, and nothing here ever sets the
 * flag back to false.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.tencent.kuikly.compose.foundation.layout.size

/**
 * The flag is held by reference, so the click's write reaches every composable that reads the same
 * MutableState.
 */
internal class PhotoSourceItem(
    private val showPhotoSource: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Clip comes before border and clickable, so later drawing stays inside the rounded shape
        // the border outlines.
        Box(
            modifier = Modifier.size(92.dp).clip(RoundedCornerShape(12.dp)).border(1.dp, AuthColors.stroke, RoundedCornerShape(12.dp)).clickable { showPhotoSource.value = true },
            contentAlignment = Alignment.Center,
        ) {
            Text("添加", fontSize = 14.sp, color = AuthColors.brand)
        }
    }
}
