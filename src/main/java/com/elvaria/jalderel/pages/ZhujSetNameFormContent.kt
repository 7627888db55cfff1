/*
 * Lays out the nickname form: a heading, a subtitle, a field bound to nameState, a primary button
 * and an error line. The button does no request itself. It only sets busyState and bumps
 * ticketState, leaving the submission to whatever observes the ticket. Nothing here resets
 * busyState or fills errorState.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthPrimary

/** 表单编排：昵称 / 进入应用 / 错误 */
@Composable
fun ZhujSetNameFormContent(
    nameState: MutableState<String>,
    busyState: MutableState<Boolean>,
    ticketState: MutableIntState,
    errorState: MutableState<String>
) {
    Spacer(Modifier.height(48.dp))

    Text(
        "设置昵称",
        color = AuthColors.brand,
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold
    )

    Spacer(Modifier.height(8.dp))
    Text(
        "让我们认识一下你",
        color = AuthColors.muted,
        fontSize = 14.sp
    )

    Spacer(Modifier.height(32.dp))

    // Each keystroke writes the raw text into nameState, with no trimming here.
    AuthField(
        "你的昵称",
        nameState.value,
        { v: String -> nameState.value = v }
    )

    Spacer(Modifier.height(24.dp))

    // The button is disabled while busy, and submitIfIdle checks again for a tap that arrives
    // before recomposition.
    AuthPrimary("进入应用", !busyState.value) { submitIfIdle(busyState, ticketState) }

    AuthError(errorState.value)
}

/** 空闲时置忙并递增 ticket */
private fun submitIfIdle(busyState: MutableState<Boolean>, ticketState: MutableIntState) {
    // Ignoring taps while busy keeps one submission from advancing the ticket twice.
    if (busyState.value) return

    busyState.value = true
    // For example, the ticket goes from 3 to 4, a new value even when the name is unchanged.
    ticketState.intValue = ticketState.intValue + 1
}
