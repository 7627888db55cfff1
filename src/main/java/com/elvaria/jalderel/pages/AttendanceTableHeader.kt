/*
 * Draws the header row of the attendance summary table as a lazy-list item, with name, present,
 * half day, absent and overtime columns in muted 12sp text.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

@Composable
fun LazyItemScope.AttendanceTableHeader() {
            // The 16dp horizontal inset is the same as the legend row's, so both rows start at the
            // same edge.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Column widths come from weights that sum to 4.2. The name column gets 1.2/4.2 ≈
                // 29% of the inner width, each count column 0.7/4.2 ≈ 17%, and overtime 0.9/4.2 ≈
                // 21%. Any row meant to line up under these headers needs the same weights in the
                // same order.
                Text("姓名", Modifier.weight(1.2f), color = AuthColors.muted, fontSize = 12.sp)
                // The count columns are centered over their values, while the name header keeps
                // the default start alignment.
                Text("出勤", Modifier.weight(0.7f), color = AuthColors.muted, fontSize = 12.sp, textAlign = TextAlign.Center)
                Text("半天", Modifier.weight(0.7f), color = AuthColors.muted, fontSize = 12.sp, textAlign = TextAlign.Center)
                Text("缺勤", Modifier.weight(0.7f), color = AuthColors.muted, fontSize = 12.sp, textAlign = TextAlign.Center)
                Text("加班", Modifier.weight(0.9f), color = AuthColors.muted, fontSize = 12.sp, textAlign = TextAlign.Center)
            }
        }
