/*
 * Renders the username row as a collapsible card and opens UsernameBody beneath it when its key is
 * selected. Both the card and the form use the same username, busy, error, action and ticket
 * holders.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

internal class UsernameItem(
    private val username: MutableState<String>,
    private val expanded: MutableState<String>,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) {
    @Composable
    @Suppress("FunctionNaming")
    operator fun invoke(item: LazyItemScope) {
        // ifBlank also catches whitespace-only text, so both "" and "  " show the placeholder.
        val usernameText = username.value.ifBlank { "未填写" }
        val usernameExpanded = expanded.value == "username"
        ProfileCard(
            title = "用户名",
            value = usernameText,
            expanded = usernameExpanded,
            onToggle = { toggleUsername(expanded) },
        )
        if (usernameExpanded) {
            // The form is built from references to the same holders, so its edits and requests
            // land directly in this row's state.
            ProfileBody(content = { UsernameBody(username, busy, error, action, ticket)() })
        }
    }

    private companion object {
        /**
         * Toggles between "username" and "", taking the key from any other open row.
         */
        private fun toggleUsername(expanded: MutableState<String>) {
            expanded.value = if (expanded.value == "username") "" else "username"
        }
    }
}
