/*
 * Renders one lazy-list row from items[index]: each pair's string is the card title and glyph key,
 * and its lambda is the click handler. Every card and filler has weight 1, so the row width splits
 * equally among three slots.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellGridCard

/** 工具列表的一行：最多三个工具卡片，卡片间隔 10dp，不足三个时用等宽空位补齐。 */
class ToolsGridItemsContent(private val items: List<List<Pair<String, () -> Unit>>>) {
    @Composable
    operator fun invoke(it: LazyItemScope, idx: Int, j: Composer, k: Int) {
        it.items(idx)
    }

    @Composable
    private fun LazyItemScope.items(index: Int) {
        val list = items[index]
        Row(
            Modifier.fillMaxWidth().padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
        ) {
            list.forEach { (key, onClick) ->
                ShellGridCard(
                    key,
                    onClick,
                    Modifier.weight(1f, fill = true),
                    toolGlyph(key),
                    AuthColors.brand,
                )
                // Compares against the last card's key so that the 10dp gap falls only between
                // cards and never after the final one.
                if (key != list.last().first) {
                    Spacer(Modifier.width(10.dp))
                }
            }
            // Pads short rows: with two cards, 3 - 2 = 1 weighted spacer takes the third slot, so
            // card widths match full rows. A list of three or more gives zero repeats.
            repeat(3 - list.size) {
                Spacer(Modifier.weight(1f, fill = true))
            }
        }
    }
}
