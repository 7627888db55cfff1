/*
 * Renders one lazy-list item: a full-width, centred 删除 label in the danger colour. Clicking it
 * only sets the shared askDelete flag to true. It deletes nothing itself, and nothing here resets
 * the flag, so whatever reads the flag must act on it and clear it.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

internal class ZhujOrderEditorDeleteButton(
    private val askDelete: MutableState<Boolean>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // clickable comes after fillMaxWidth, so the whole row width responds to taps. The padding
        // comes after clickable, so the 12dp above and below the text is inside the touch area
        // too.
        Text(
            text = "删除",
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember { { askDelete.value = true } })
                .padding(vertical = 12.dp),
            color = AuthColors.danger,
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )
    }
}
