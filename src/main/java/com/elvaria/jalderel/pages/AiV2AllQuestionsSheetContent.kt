/*
 * Draws a bottom sheet over a translucent scrim that lists suggestion groups as chips and the
 * chosen group's suggestions as tappable rows. Content picks one of three states from groups: null
 * shows a progress indicator, an empty list shows a notice, and otherwise the chip row sits above
 * the question list. chipRow and columnItems share one MutableIntState created in Content. A chip
 * tap writes that index, and Content then recomposes with the new group's items. A row tap hands
 * its suggestion to onPick, and a tap outside the sheet calls onDismiss.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import ai.template.AiV2Suggestion
import ai.template.AiV2SuggestionGroup
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.PaddingValues
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.lazy.LazyListScope
import com.tencent.kuikly.compose.foundation.lazy.LazyRow
import com.tencent.kuikly.compose.foundation.lazy.itemsIndexed
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.CircularProgressIndicator
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.Dp
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ZhujInsets

/**
 * Sheet body listing all AI questions: a drag handle, the title, a row of
 * group chips and below it the questions of the selected group.
 * Tapping the dimmed area around the sheet dismisses it.
 */
internal class AiV2AllQuestionsSheetContent(
    private val onDismiss: () -> Unit,
    private val sheetHeight: Dp,
    private val insets: ZhujInsets,
    private val groups: List<AiV2SuggestionGroup>?,
    private val chipBg: Color,
    private val chipText: Color,
    private val onPick: (AiV2Suggestion) -> Unit,
    private val sheetInk: Color,
    private val chipSelected: Color,
) {
    @Composable
    fun Content() {
        val chipBg = chipBg
        val chipText = chipText
        // The ARGB value is a partly transparent black scrim that fills the screen, and
        // BottomCenter pins the sheet to the bottom edge.
        Box(modifier = Modifier.fillMaxSize().background(Color(0x52000000)).clickable(onClick = onDismiss), contentAlignment = Alignment.BottomCenter) {
            // The empty click handler keeps taps on the sheet from reaching the dismiss scrim
            Column(modifier = Modifier.fillMaxWidth().height(sheetHeight).background(AuthColors.card, RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)).clickable(onClick = { }).padding(bottom = insets.bottom)) {
                // Drag handle: a centred 32 by 4 dp pill with rounded ends.
                Box(modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 10.dp, bottom = 6.dp).size(32.dp, 4.dp).clip(RoundedCornerShape(2.dp)).background(AuthColors.muted))
                Box(modifier = Modifier.fillMaxWidth().height(48.dp).padding(start = 16.dp), contentAlignment = Alignment.CenterStart) {
                    Text(text = "全部问题", color = sheetInk, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                }
                // Each non-list state uses weight(1f) to fill the height left below the title, so
                // its content is centred in that space.
                if (groups == null) {
                    Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = chipSelected, strokeWidth = 2.dp)
                    }
                } else if (groups.isEmpty()) {
                    Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                        Text(text = "暂无问题", color = AuthColors.muted, fontSize = 14.sp)
                    }
                } else {
                    // The state is keyed on groups, so a list that is not equal to the previous
                    // one resets the selection to the first chip.
                    val selectedIndex = remember(groups) { mutableIntStateOf(0) }
                    // An out-of-range index falls back to the first group; isEmpty was ruled out
                    // above, so first() cannot throw here.
                    val activeGroup = groups.getOrNull(selectedIndex.intValue) ?: groups.first()
                    // Group chips
                    LazyRow(modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        chipRow(groups, chipSelected, chipBg, selectedIndex, chipText)
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // Questions of the selected group
                    LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f), contentPadding = PaddingValues(insets.bottom + 16.dp)) {
                        @Suppress("UNCHECKED_CAST") columnItems(activeGroup.items as List<AiV2Suggestion>, selectedIndex, onPick, sheetInk)
                    }
                }
            }
        }
    }

    /**
     * Emits one chip per group. The chip whose position equals the shared index gets the
     * chipSelected background and SemiBold text. Tapping a chip stores its position, and Content
     * reads that value to choose activeGroup.
     */
    private fun LazyListScope.chipRow(
        list: List<AiV2SuggestionGroup>,
        chipSelected: Color,
        chipBg: Color,
        selectedIndex: MutableIntState,
        chipText: Color,
    ) {
        itemsIndexed(list) { index, group ->
            val selected = index == selectedIndex.intValue
            // Text colour is the same in both states; only the background and the font weight mark
            // the selection.
            Box(modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(if (selected) chipSelected else chipBg).clickable { selectedIndex.intValue = index }.padding(horizontal = 10.dp, vertical = 8.dp)) {
                Text(text = group.name, color = chipText, fontSize = 13.sp, fontWeight = if (selected) FontWeight.SemiBold else null)
            }
        }
    }

    /**
     * Emits one full-width text row per suggestion, and tapping a row passes that suggestion to
     * onPick.
     */
    private fun LazyListScope.columnItems(
        list: List<AiV2Suggestion>,
        selectedIndex: MutableIntState,
        onPick: (AiV2Suggestion) -> Unit,
        sheetInk: Color,
    ) {
        // Keys join the selected group index, the position and the id, for example 1-3- followed
        // by the id. Switching groups therefore gives every row a new key, even when groups share
        // ids, and repeated ids within one group stay distinct by position.
        itemsIndexed(list, key = { sId, suggestion -> itemKey(selectedIndex, sId, suggestion) }) { _, suggestion ->
            Text(text = suggestion.text, color = sheetInk, fontSize = 14.sp, modifier = Modifier.fillMaxWidth().clickable { onPick(suggestion) }.padding(horizontal = 16.dp, vertical = 12.dp))
        }
    }

    private fun itemKey(selectedIndex: MutableIntState, sId: Int, suggestion: AiV2Suggestion) = "${selectedIndex.intValue}-${sId}-${suggestion.id}"
}
