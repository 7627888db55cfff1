/*
 * Holds one fixed lazy-list item, a centered muted line saying there are no subscription records
 * yet. Because it is stored as a value, every list that shows this empty state reuses the same
 * lambda instance.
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
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

internal object ComposableSingletonsShellPagesKt {
  /**
   * The 48dp vertical padding gives the empty-state row visible height even though it holds only
   * one short line.
   */
  internal val lambda_6: @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp), contentAlignment = Alignment.Center) {
      Text(fontSize = 14.sp, text = "暂无订阅记录", color = AuthColors.muted)
    }
  }
}
