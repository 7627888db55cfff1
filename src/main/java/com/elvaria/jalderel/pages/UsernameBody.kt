/*
 * Draws the username edit form: a field bound directly to the shared username state, a hint line,
 * and a save button. On save, the button validates the trimmed value and either reports an error
 * or posts a "user" request. It posts the request by setting action and then incrementing ticket
 * for whatever observes them.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

internal class UsernameBody(
    private val username: MutableState<String>,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) {
    @Composable
    @Suppress("FunctionNaming")
    operator fun invoke() {
        ProfileInput(
            label = "用户名",
            value = username.value,
            onChange = { username.value = it },
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "每月可修改 1 次，2-30 个字符",
            color = AuthColors.secondary,
            fontSize = 12.sp,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The button is disabled while busy is true, so no new request can be posted while one is
        // marked as running.
        ProfileSave(text = "保存", enabled = !busy.value) {
            // The trim applies only to the length check; the untrimmed text stays in username. For
            // example, " a " trims to "a", which has length 1 and takes the error branch.
            val value = username.value.trim()
            if (value.length < 2) {
                // On this path, action and ticket are left unchanged, so no request is posted.
                error.value = "用户名至少 2 个字符"
            } else {
                action.value = "user"
                ticket.intValue = ticket.intValue + 1
            }
        }
    }
}
