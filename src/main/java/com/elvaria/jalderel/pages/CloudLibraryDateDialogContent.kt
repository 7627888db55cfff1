/*
 * Renders the custom date-range dialog body from state holders owned by the caller. The two date
 * fields write straight into draftStart and draftEnd. Cancel only hides the dialog and leaves the
 * drafts as typed. Confirm parses both drafts before it commits anything: on success it stores the
 * range, switches the filter and clears selection, and on failure it only sets a format hint in
 * toast.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

// 弹窗：自定义日期。
class CloudLibraryDateDialogContent(
  private val draftStart: MutableState<String>,
  private val draftEnd: MutableState<String>,
  private val showCustom: MutableState<Boolean>,
  private val toast: MutableState<String>,
  private val customStart: MutableState<String>,
  private val customEnd: MutableState<String>,
  private val dateFilter: MutableState<String>,
  private val selectMode: MutableState<Boolean>,
  private val selectedIds: MutableState<Set<String>>
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
      Text(text = "自定义日期", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
      Spacer(Modifier.height(12.dp))
      CloudDateField(draftStart.value, "开始，如 2026-01-01", {
        draftStart.value = it
      })
      Spacer(Modifier.height(8.dp))
      CloudDateField(draftEnd.value, "结束，如 2026-01-07", {
        draftEnd.value = it
      })
      Spacer(Modifier.height(16.dp))
      Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
        Text(text = "取消", modifier = Modifier.clickable {
          showCustom.value = false
        }.padding(12.dp), color = AuthColors.secondary, fontSize = 15.sp)
        Text(text = "确定", modifier = Modifier.clickable {
          // Both drafts must parse to non-null values that `<=` can compare; one bad field rejects
          // the whole range.
          val s = cloudParseDay(draftStart.value); val e = cloudParseDay(draftEnd.value)
          if (s != null && e != null) {
            // The stored values are the trimmed draft strings, not the parsed values, swapped when
            // needed so start never sorts after end. For example, start "2026-01-07" and end
            // "2026-01-01" store customStart "2026-01-01" and customEnd "2026-01-07".
            if (s <= e) { customStart.value = draftStart.value.trim(); customEnd.value = draftEnd.value.trim() }
            else { customStart.value = draftEnd.value.trim(); customEnd.value = draftStart.value.trim() }
            dateFilter.value = "custom"
            selectMode.value = false
            // Leaves selection mode and empties the ids together, so no earlier selection carries
            // over into the new filter.
            selectedIds.value = emptySet()
            // The dialog closes only on success; after a parse failure it stays open with the hint
            // shown.
            showCustom.value = false
          } else toast.value = "日期写成 2026-01-01"
        }.padding(12.dp), color = AuthColors.brandInk, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
      }
  }
}
