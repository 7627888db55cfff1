/*
 * Renders a checklist of follow-up items from a shared list state, plus an input and an add action
 * for new items. Tapping an item flips its done flag. The add action appends the trimmed input
 * text and then clears the field. Each change assigns a new list or string to the state rather
 * than editing it in place, so Compose picks up the write. When locked is true, the input and add
 * controls are hidden and toggles change nothing.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.model.FollowUpItem
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.ProjectSectionTitle

/**
 * 后续/跟进：轻量勾选列表。
 */
internal class FollowUpEditorContent(
    private val locked: Boolean,
    private val followUps: MutableState<List<FollowUpItem>>,
    private val followText: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        ProjectSectionTitle("关注事项")
        getFollowUps(followUps).forEachIndexed { index, item ->
            Spacer(Modifier.height(6.dp))
            // Keyed on locked and index, so the handler is rebuilt when the lock changes or when
            // an item moves to another position; the index, not the item, decides which entry
            // toggles.
            val v = remember(locked, index) { { toggleFollowUp(locked, followUps, index) } }
            // Done items get a prefix and the muted color, and open items use the ink color.
            val s = if (item.done) "已完成 " + item.text else item.text
            Text(s, Modifier.clickable(onClick = v),
                if (item.done) AuthColors.muted else AuthColors.ink, 14.sp)
        }
        // When locked, only the read-only list is shown.
        if (!locked) {
            Spacer(Modifier.height(8.dp))
            AuthField("新的关注事项", getFollowText(followText), remember<(String) -> Unit> { { updateFollowText(followText, it) } })
            Spacer(Modifier.height(8.dp))
            val onAdd = remember { { addFollowUp(followText, followUps) } }
            Text("添加", Modifier.clickable(onClick = onAdd),
                AuthColors.brand, 14.sp)
        }
    }

    private companion object {
        fun toggleFollowUp(locked: Boolean, state: MutableState<List<FollowUpItem>>, i: Int) {
            // This guard repeats the lock at the data level: a click that arrives while locked
            // leaves the list unchanged.
            if (locked) return
            // Builds a new list that copies every item except the one at i, which gets its done
            // flag inverted; for example, [A open, B done] with i = 1 gives [A open, B open], and
            // an out-of-range i gives an unchanged copy.
            setFollowUps(
                state,
                getFollowUps(state).mapIndexed { idx, it ->
                    if (idx == i) FollowUpItem(it.text, !it.done) else it
                },
            )
        }

        fun addFollowUp(state: MutableState<String>, state1: MutableState<List<FollowUpItem>>) {
            // Input that is only whitespace is ignored, and the field keeps what was typed.
            if (getFollowText(state).isBlank()) return
            // For example, "  check rebar " is stored as "check rebar", marked not done and placed
            // at the end of the list, and the field then resets to empty.
            val text = getFollowText(state).trim()
            setFollowUps(state1, getFollowUps(state1) + FollowUpItem(text, false))
            setFollowText(state, "")
        }

        fun updateFollowText(state: MutableState<String>, s: String) {
            setFollowText(state, s)
        }

        fun getFollowUps(state: MutableState<List<FollowUpItem>>): List<FollowUpItem> = state.value

        fun setFollowUps(state: MutableState<List<FollowUpItem>>, value: List<FollowUpItem>) {
            state.value = value
        }

        fun getFollowText(state: MutableState<String>): String = state.value

        fun setFollowText(state: MutableState<String>, value: String) {
            state.value = value
        }
    }
}
