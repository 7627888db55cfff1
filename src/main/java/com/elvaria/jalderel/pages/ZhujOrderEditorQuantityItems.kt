/*
 * Renders an editable bill of quantities as one lazy-list item: a heading, then one row per
 * QuantityItem with three small inputs and a delete label, then an add button. No edit mutates a
 * list in place; each one assigns a whole new list to the shared state, and the rows are redrawn
 * from state.value on the next recomposition. Row callbacks find their entry only by its position
 * in the list, never by item identity.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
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
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import app.model.QuantityItem

/**
 * The caller owns this state; this class only reads it and assigns replacement lists.
 */
internal class ZhujOrderEditorQuantityItems(
    private val quantities: MutableState<List<QuantityItem>>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val state = quantities
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = "工程量清单",
                color = AuthColors.ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // This manual counter gives each row its position in the list as it stands during this
            // composition.
            var i = 0
            for (entry in state.value) {
                // The position is copied into a val so each remembered lambda captures a fixed
                // number. Because remember is keyed on index, a row at the same position keeps its
                // callbacks even after the list changes.
                val index = i
                i++
                val quantity = entry
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The callback rebuilds the list with mapIndexed and copies only the entry at
                    // this row's position with the new item value. For example, editing row 1 of
                    // [e0, e1, e2] yields [e0, e1.copy(item = value), e2]. The list is read at
                    // call time, so the edit always applies to the latest list.
                    OrderMini(
                        "项目",
                        quantity.item,
                        Modifier.weight(2f),
                        remember(index) {
                            { value: String ->
                                state.value = state.value.mapIndexed { position, current ->
                                    if (position == index) current.copy(item = value) else current
                                }
                            }
                        }
                    )
                    OrderMini(
                        "单位",
                        quantity.unit,
                        Modifier.weight(1f),
                        remember(index) {
                            { value: String ->
                                state.value = state.value.mapIndexed { position, current ->
                                    if (position == index) current.copy(unit = value) else current
                                }
                            }
                        }
                    )
                    // qty is stored as the raw typed string; nothing here parses it or checks that
                    // it is a number.
                    OrderMini(
                        "数量",
                        quantity.qty,
                        Modifier.weight(1f),
                        remember(index) {
                            { value: String ->
                                state.value = state.value.mapIndexed { position, current ->
                                    if (position == index) current.copy(qty = value) else current
                                }
                            }
                        }
                    )
                    // Deleting a row shifts every later row up by one position. The row that moves
                    // into this index keeps the callbacks keyed on it, and those callbacks still
                    // target the correct position.
                    Text(
                        text = "删除",
                        modifier = Modifier
                            .clickable(onClick = remember(index) {
                                {
                                    // filterIndexed drops only the entry at this position: from
                                    // three rows, deleting index 1 keeps the former rows 0 and 2,
                                    // which now sit at positions 0 and 1.
                                    val remaining = state.value.filterIndexed { position, _ -> position != index }
                                    // Removing the last row leaves one blank row behind
                                    state.value = if (remaining.isEmpty()) listOf(QuantityItem()) else remaining
                                }
                            })
                            .padding(4.dp),
                        color = AuthColors.danger,
                        fontSize = 12.sp
                    )
                }
            }
            // This callback is remembered without keys, which works because it reads state.value
            // when clicked rather than capturing a list.
            Text(
                text = "添加工程量",
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .border(1.dp, AuthColors.stroke, RoundedCornerShape(12.dp))
                    .clickable(onClick = remember {
                        {
                            // At most 50 rows
                            if (state.value.size < 50) {
                                // Appends a default QuantityItem() at the end. At size 50 the
                                // click is silently ignored, and a list that arrives here with
                                // more entries is still shown in full.
                                state.value = state.value + QuantityItem()
                            }
                        }
                    })
                    .padding(vertical = 12.dp),
                color = AuthColors.brandInk,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
