/*
 * Draws one row of the monthly attendance summary in a lazy list: a name column with an optional
 * trade line, three centred day counts (present, half, absent) and a shifts column with an
 * optional wage line. The row comes from casting the list element at the index, so the list must
 * hold only these rows. Column weights add up to 4.2, so the columns keep a fixed width ratio.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

/** 出勤月度摘要单行。 */
@Composable
fun LazyItemScope.AttendMonthItemContent(index: Int, items: List<Any?>) {
  // A null element, an element of another type or an index outside the list makes this line throw
  // instead of drawing an empty row.
  val row = items[index] as AttendMonthRow
  Row(
      modifier = Modifier.fillMaxWidth()
          .clip(RoundedCornerShape(12.dp))
          .background(AuthColors.card)
          .padding(horizontal = 16.dp, vertical = 14.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
  ) {
    // A weight of 1.2 out of 4.2 gives the name column about 29% of the width left after padding.
    // Each day column gets 0.7 and the shifts column gets 0.9.
    Column(
        modifier = Modifier.weight(1.2f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      // name 为空白时显示「未知」；trade 为空时不显示。
      Text(
          text = if (row.name.isBlank()) "未知" else row.name,
          color = AuthColors.ink,
          fontSize = 14.sp,
          fontWeight = FontWeight.Medium,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
      )
      // If trade is null, empty or only whitespace, the second line is left out and the row is one
      // text line tall.
      if (!row.trade.isNullOrBlank()) {
        Text(
            text = row.trade,
            color = AuthColors.muted,
            fontSize = 11.sp,
            maxLines = 1,
        )
      }
    }
    Text(
        text = formatDays(row.present),
        modifier = Modifier.weight(0.7f),
        color = AttendGreen,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
    )
    Text(
        text = formatDays(row.half),
        modifier = Modifier.weight(0.7f),
        color = AttendAmber,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
    )
    Text(
        text = formatDays(row.absent),
        modifier = Modifier.weight(0.7f),
        color = AttendRed,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
    )
    Column(
        modifier = Modifier.weight(0.9f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // Shifts that are zero, negative or NaN show a muted dash instead of a number.
      Text(
          text = if (row.shifts > 0.0) formatDays(row.shifts) else "-",
          color = if (row.shifts > 0.0) AuthColors.brand else AuthColors.muted,
          fontSize = 14.sp,
          fontWeight = FontWeight.SemiBold,
      )
      // 工钱（分），大于 0 才显示。
      if (row.fen > 0) {
        // Fen counts hundredths, so 2550 becomes 25.5 before it is formatted and given the ¥
        // prefix.
        Text(
            text = "¥" + formatDays(row.fen / 100.0),
            color = AttendAmber,
            fontSize = 11.sp,
        )
      }
    }
  }
}
