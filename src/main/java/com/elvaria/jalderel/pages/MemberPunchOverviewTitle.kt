/*
 * Shows the bold 15sp title of the member punch-in overview as its own lazy-list item, in the
 * theme's ink color.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

@Composable
fun LazyItemScope.MemberPunchOverviewTitle() {
            // Only a 4dp top padding is set, so the title sits just below the item before it and
            // has no side inset of its own.
            Text(
                "成员打卡总览",
                Modifier.padding(top = 4.dp),
                color = AuthColors.ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
