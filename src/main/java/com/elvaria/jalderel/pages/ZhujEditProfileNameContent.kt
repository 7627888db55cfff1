/*
 * Body of the expanded name section: an input bound to display, a note that the name may be
 * changed 3 times a day, and a save button. Saving makes no call itself. It sets action to "name"
 * and increments ticket, which signals the request through shared state. The button is disabled
 * while busy is true, which blocks repeat saves during an update.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

internal class ZhujEditProfileNameContent(
    private val display: MutableState<String>,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) {
    @Composable
    operator fun invoke() {
        // Each edit writes straight into display, so the unsaved text is already what the card
        // shows.
        ProfileInput(
            label = "姓名",
            value = display.value,
            onChange = remember { { value: String ->
                display.value = value
            } },
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "每天可修改 3 次",
            color = AuthColors.secondary,
            fontSize = 12.sp,
        )
        Spacer(modifier = Modifier.height(12.dp))
        ProfileSave(
            text = "保存",
            enabled = !busy.value,
            onClick = remember { {
                // isBlank rejects both empty and whitespace-only names. It sets the "name cannot
                // be empty" error and leaves action and ticket unchanged, so no request is
                // signalled.
                if (display.value.isBlank()) {
                    error.value = "姓名不能为空"
                } else {
                    // Request a name update by bumping the action ticket
                    action.value = "name"
                    // The value is incremented rather than set, so every save produces a new
                    // ticket value even if action is already "name". For example, 4 becomes 5.
                    ticket.intValue = ticket.intValue + 1
                }
            } },
        )
    }
}
