/*
 * Draws one lazy-list row from items[index], where each pair holds a tool key and a display label.
 * The key alone chooses the glyph and, together with nav, the click object. Equal weights split
 * the row width among up to three slots, and spacing follows the same rules as the plain tools
 * grid.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellGridCard

/** 与 [ToolsGridItemsContent] 相同的一行布局，但卡片显示标签，点击动作由 [nav] 和工具 key 生成。 */
class ToolsGridNavItemsContent(
    private val items: List<List<Pair<String, String>>>,
    private val nav: ZhujNav,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        scope.toolsGridRowItem(index)
    }

    @Composable
    private fun LazyItemScope.toolsGridRowItem(index: Int) {
        val list = items[index]
        Row(
            Modifier.fillMaxWidth().padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.Start
        ) {
            list.forEach { (key: String, label: String) ->
                val onClick = remember(nav, key) { ToolNavClick(nav, key) }
                ShellGridCard(
                    label,
                    onClick,
                    Modifier.weight(1f, fill = true),
                    toolGlyph(key),
                    AuthColors.brand
                )
                // Only a card whose key differs from the last pair's key gets the trailing 10dp
                // gap, which keeps the row's right edge flush.
                if (key != list.last().first) {
                    Spacer(Modifier.width(10.dp))
                }
            }
            // One card leaves 3 - 1 = 2 weighted fillers, so it keeps a third of the width. Rows
            // of three or more add none.
            repeat(3 - list.size) {
                Spacer(Modifier.weight(1f, fill = true))
            }
        }
    }
}
