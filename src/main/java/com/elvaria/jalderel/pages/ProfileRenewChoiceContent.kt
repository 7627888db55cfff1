/*
 * Builds the body of a chooser that asks a user holding both a personal membership and a team seat
 * which one to renew. Each of the two option cards and the cancel text first sets showRenewChoice
 * to false, hiding the chooser through the caller's shared state. The cards then open the
 * "zhuj_upgrade" route, with the team card also passing a tab argument.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors

/**
 * Emits its texts, spacers and cards as siblings with no wrapping layout, so the caller's parent
 * decides how they stack.
 */
@Composable
internal fun ProfileRenewChoiceContent(
  nav: ZhujNav,
  showRenewChoice: MutableState<Boolean>,
) {
  Text("续费会员", color = AuthColors.ink, fontSize = 20.sp, fontWeight = FontWeight.W700)
  Spacer(Modifier.height(8.dp))
  Text(
    "检测到您同时持有团队席位，请选择要续费的会员类型",
    color = AuthColors.muted,
    fontSize = 13.sp,
  )
  Spacer(Modifier.height(16.dp))
  // Clip comes before background so the fill takes the rounded 12.dp corners, and clickable comes
  // before padding so the padded area also responds to taps.
  Box(
    modifier =
      Modifier.fillMaxWidth()
        .clip(RoundedCornerShape(12.dp))
        .background(AuthColors.surface2)
        .clickable(
          onClick = { showRenewChoice.value = false; nav.open("zhuj_upgrade") },
        )
        .padding(16.dp)
  ) {
    Column {
      Text("个人版", color = AuthColors.ink, fontSize = 16.sp, fontWeight = FontWeight.W700)
      Spacer(Modifier.height(4.dp))
      Text("续费个人高级会员", color = AuthColors.muted, fontSize = 13.sp)
    }
  }
  Spacer(Modifier.height(10.dp))
  // Unlike the personal card, this one passes "tab" to "team" to the same "zhuj_upgrade" route.
  Box(
    modifier =
      Modifier.fillMaxWidth()
        .clip(RoundedCornerShape(12.dp))
        .background(AuthColors.surface2)
        .clickable(
          onClick = { showRenewChoice.value = false; nav.open("zhuj_upgrade", "tab" to "team") },
        )
        .padding(16.dp)
  ) {
    Column {
      Text("团队版", color = AuthColors.ink, fontSize = 16.sp, fontWeight = FontWeight.W700)
      Spacer(Modifier.height(4.dp))
      Text("续费团队席位池", color = AuthColors.muted, fontSize = 13.sp)
    }
  }
  Spacer(Modifier.height(12.dp))
  // Cancel only clears showRenewChoice and opens no route.
  Text(
    "取消",
    color = AuthColors.secondary,
    fontSize = 15.sp,
    textAlign = TextAlign.Center,
    modifier =
      Modifier.fillMaxWidth()
        .clickable(onClick = { showRenewChoice.value = false })
        .padding(vertical = 8.dp),
  )
}
