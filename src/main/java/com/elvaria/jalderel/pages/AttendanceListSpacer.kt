/*
 * Adds a fixed 4dp vertical gap as its own lazy-list item, so neighbouring items need no extra
 * padding.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp

@Composable
fun LazyItemScope.AttendanceListSpacer() {
    Spacer(Modifier.height(4.dp))
}
