/*
 * Renders one full-width lazy-list row that explains the attendance colors: present, absent, half
 * day and not worked each get a colored dot with its label.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.elvaria.jalderel.ui.AuthColors

@Composable
fun LazyItemScope.AttendanceLegendRow() {
            // A 16dp side inset and 12dp gaps separate the four entries, and vertical centering
            // keeps each dot level with its text.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                LegendDot(AttendGreen, "出勤")
                LegendDot(AttendRed, "缺勤")
                LegendDot(AttendAmber, "半天")
                // The not-worked state uses the theme's surface2 color instead of a dedicated
                // attendance color, so it changes with the theme.
                LegendDot(AuthColors.surface2, "未出工")
            }
        }
