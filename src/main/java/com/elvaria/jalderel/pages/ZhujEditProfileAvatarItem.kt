/*
 * Renders a tappable "view avatar" text link inside a lazy list item; tapping opens a native
 * preview of the current avatar.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors

internal class ZhujEditProfileAvatarItem(private val nav: ZhujNav, private val avatar: MutableState<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The lambda is remembered per nav but reads avatar.value only at click time, so a later
        // avatar change is still the one previewed. Because clickable comes before padding, the
        // vertical padding is part of the tap target.
        Text(
            text = "查看头像",
            modifier = Modifier.clickable(onClick = remember(nav) {
                { nav.native().openPreview(avatar.value) }
            }).padding(vertical = 4.dp),
            color = AuthColors.brand,
            fontSize = 14.sp,
        )
    }
}
