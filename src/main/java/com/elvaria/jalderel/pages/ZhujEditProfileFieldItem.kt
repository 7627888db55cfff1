/*
 * Renders the name row of the profile editor: a "Name" card showing the current name, which
 * toggles an expanded editing section below it. The card and the section share display, so text
 * typed in the section shows in the card at once.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

internal class ZhujEditProfileFieldItem(
    private val display: MutableState<String>,
    private val expanded: MutableState<String>,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val name = display.value
        // A blank or whitespace-only name shows the "not filled in" placeholder instead.
        val shown = if (name.isBlank()) "未填写" else name
        ProfileCard(
            title = "姓名",
            value = shown,
            expanded = expanded.value == "name",
            onToggle = remember { {
                // Toggle the name section open or closed
                expanded.value = if (expanded.value == "name") "" else "name"
            } },
        )
        // expanded holds a single section key, with "name" for this one and empty for none, so
        // only one section keyed this way can be open at a time.
        if (expanded.value == "name") {
            ProfileBody { ZhujEditProfileNameContent(display, busy, error, action, ticket)() }
        }
    }
}
