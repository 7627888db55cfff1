/*
 * Shows the project picker as a modal card and works out the selection purely from currentId, with
 * no state remembered here. The list always begins with a fixed no-project row, followed by one
 * row per project. A loading line is added only while the list is still empty and loading is true.
 * Every row reports its choice through onPick, and both the scrim and the close text call
 * onDismiss, so the caller decides when the picker goes away.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import app.model.Project
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.heightIn
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.lazy.items
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

/**
 * Centered picker card over a dimmed scrim for choosing a project; tapping
 * the scrim dismisses it. Each project is drawn with `AiV2PickerRow`.
 *
 * [subtitle] is an optional caption rendered under the title. Pass `null`
 * (default) to keep a single-line header.
 */
@Composable
internal fun AiV2ProjectPicker(
    loading: Boolean,
    projects: List<Project>,
    currentId: String?,
    subtitle: String? = null,
    onPick: (Project) -> Unit,
    onDismiss: () -> Unit,
) {
    // visible is fixed at true, so the picker is shown or hidden only by whether the caller
    // composes this function.
    PickerSheetHost(visible = true, onDismiss = onDismiss) {
        // The colour is ARGB hex with alpha 0x52, which is 82 out of 255, or roughly 32% black
        // over the page behind.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0x52000000))
                .clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center,
        ) {
            // The 24dp padding comes before the background, so the scrim stays visible at both
            // sides. The 20dp padding comes after clickable, so the card's inset area also
            // swallows taps.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .background(AuthColors.card, RoundedCornerShape(20.dp))
                    // Swallows taps on the card so they don't reach the scrim.
                    .clickable { }
                    .padding(20.dp),
            ) {
                Text(
                    text = "选择项目",
                    color = AuthColors.ink,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // isNullOrBlank makes a whitespace-only subtitle act like null, so neither the
                // spacer nor the caption is drawn.
                if (!subtitle.isNullOrBlank()) {
                    // Caption sits 8dp below the title, tighter than the 12dp
                    // gap above the list, so title and caption read as one header.
                    Spacer(modifier = Modifier.height(8.dp))
                    // Inside the check the compiler smart-casts subtitle to non-null String.
                    Text(
                        text = subtitle,
                        color = AuthColors.muted,
                        fontSize = 13.sp,
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                // The list is capped at 360dp, so longer lists scroll inside the card and shorter
                // ones shrink to fit.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 360.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Row at the top for not binding any project.
                    item(key = "__none__") {
                        // This row counts as selected when currentId is null or empty. It emits a
                        // Project whose fields are all empty strings, so callers must treat an
                        // empty id as no binding.
                        AiV2PickerRow(
                            "不绑定项目",
                            currentId.isNullOrEmpty(),
                            false,
                        ) { onPick(Project(id = "", name = "不绑定项目", projectType = "", createdAt = "", updatedAt = "")) }
                    }
                    // Project ids serve as item keys, so they must be unique and must not equal
                    // the literal keys of the other two items.
                    items(projects, key = { it.id }) { project ->
                        AiV2PickerRow(
                            project.name,
                            project.id == currentId,
                            false,
                        ) { onPick(project) }
                    }
                    // With projects present the loading line never appears. With an empty list and
                    // loading false, only the no-project row is shown.
                    if (projects.isEmpty() && loading) {
                        item(key = "__loading__") {
                            Text(
                                text = "加载中…",
                                color = AuthColors.muted,
                                fontSize = 15.sp,
                                modifier = Modifier.padding(16.dp).fillMaxWidth(),
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                // align(Alignment.End) places the close text at the right edge of the Column, and
                // its 12dp padding enlarges the tap area.
                Text(
                    text = "关闭",
                    modifier = Modifier
                        .align(Alignment.End)
                        .clickable(onClick = onDismiss)
                        .padding(12.dp),
                    color = AuthColors.muted,
                    fontSize = 15.sp,
                )
            }
        }
    }
}
