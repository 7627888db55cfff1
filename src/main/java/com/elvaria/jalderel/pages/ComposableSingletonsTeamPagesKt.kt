/*
 * Stores fixed lazy-list items for the team screens. Three are section headings: received
 * invitations, my teams and the seat pool. One is a centered loading placeholder. One is a
 * centered note saying member data stays separate, a seat grants premium benefits except
 * construction organization design, and leaving a team keeps personal data. Each is a stored
 * value, so lists reuse the same instances.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

internal object ComposableSingletonsTeamPagesKt {
  /**
   * This heading and the two others share 15sp SemiBold ink styling, so changing one alone makes
   * the sections look uneven.
   */
  internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
      Text(fontSize = 15.sp,
          fontWeight = FontWeight.SemiBold,
          text = "收到的团队邀请",
          color = AuthColors.ink)
    }

  /**
   * Uses the same 48dp padding as the empty state but the secondary color rather than muted.
   */
  internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
      Box(modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp), contentAlignment = Alignment.Center) {
      Text(fontSize = 14.sp, text = "加载中…", color = AuthColors.secondary)
    }
    }

  internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
      Text(fontSize = 15.sp,
          fontWeight = FontWeight.SemiBold,
          text = "我的团队",
          color = AuthColors.ink)
    }

  /**
   * The full width is what lets TextAlign.Center center the note across the row, and the 4dp top
   * padding separates it from the item above.
   */
  internal val lambda_4: @Composable LazyItemScope.() -> Unit = {
      Text(fontSize = 12.sp,
          text = "团队成员数据各自独立；成员获得席位即享高级会员权益（施工组织设计除外），退出团队不删除个人资料",
          modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
          textAlign = TextAlign.Center,
          color = AuthColors.muted)
    }

  internal val lambda_5: @Composable LazyItemScope.() -> Unit = {
      Text(fontSize = 15.sp,
          fontWeight = FontWeight.SemiBold,
          text = "席位池",
          color = AuthColors.ink)
    }
}
