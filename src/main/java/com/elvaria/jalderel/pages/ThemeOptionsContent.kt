/*
 * Renders the dark-mode picker as a composable lambda object: a title, one row per theme mode with
 * the current mode highlighted, and a close link. The highlighted mode is fixed at construction,
 * so it reflects the themeMode passed in, not a choice just tapped. Tapping a row applies that
 * mode through ZhujThemeController. It then either reports an error to the view model or launches
 * a repaint, and hides the picker through showTheme.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ZhujThemeController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 主题模式选择内容。 */
internal class ThemeOptionsContent(
    private val themeMode: String,
    private val nav: ZhujNav,
    private val vm: ProfileViewModel,
    private val scope: CoroutineScope,
    private val showTheme: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
                    Text(
                        text = "深色模式",
                        color = AuthColors.ink,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(16.dp))
                    // Each pair maps the value handed to ZhujThemeController.apply to its
                    // on-screen label, and list order is display order.
                    for ((value, label) in listOf(
                            "system" to "跟随系统",
                            "light" to "浅色",
                            "dark" to "深色",
                        )
                    ) {
                        // This is plain string equality, so a themeMode outside these three values
                        // highlights no row.
                        val selected = themeMode == value
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(
                                    if (selected) AuthColors.brand.copy(alpha = 0.12f) else Color.Transparent,
                                )
                                .clickable {
                                    // apply returns a message string, and a leading "ERR:" marks
                                    // failure, as checked next.
                                    val msg = ZhujThemeController.apply(nav.native(), value)
                                    if (msg.startsWith("ERR:")) {
                                        // Only the prefix is stripped, so "ERR:x" reports "x".
                                        vm.report(msg.removePrefix("ERR:"))
                                    } else {
                                        // apply runs synchronously inside the click handler; only
                                        // the repaint suspends, so it is launched in the provided
                                        // scope.
                                        scope.launch { themeFramePaint() }
                                    }
                                    // This runs after either branch, so the picker closes even
                                    // when applying the theme failed.
                                    showTheme.value = false
                                }
                                .padding(horizontal = 12.dp),
                        ) {
                            // weight(1f) takes the remaining row width, which pushes the "当前"
                            // badge to the right edge.
                            Text(label, color = AuthColors.secondary, fontSize = 16.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal, modifier = Modifier.weight(1f))
                            if (selected) {
                                Text("当前", color = AuthColors.brand, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                            }
                        }
                        Spacer(Modifier.height(8.dp))
                    }
                    Spacer(Modifier.height(8.dp))
                    // Dismisses the picker without applying anything; only showTheme changes.
                    Text(
                        "关闭",
                        color = AuthColors.brand,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.clickable { showTheme.value = false }.padding(vertical = 8.dp),
                    )
    }
}
