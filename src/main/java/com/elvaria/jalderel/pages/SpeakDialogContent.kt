/*
 * Renders the body of a dialog where the user types one sentence about the day's work, up to 500
 * characters, and asks for a generated log. It runs nothing itself. It writes to MutableState
 * holders passed in by the caller. Tapping generate sets the busy flag, sets the action to "speak"
 * and increments the ticket counter, which is the signal for whatever observes those states. Every
 * handler first checks speakBusyState, so while it is true, edits, cancel, the switch to voice and
 * a second generate all do nothing.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthAreaField
import com.elvaria.jalderel.ui.AuthColors

/**
 * Owns no state of its own: every holder comes from the caller, so each write here is seen by the
 * code that created it and by any other composable reading the same holder.
 */
private class SpeakDialogContent(
    private val session: LogEditorViewModel,
    private val speakTextState: MutableState<String>,
    private val speakBusyState: MutableState<Boolean>,
    private val showSpeakState: MutableState<Boolean>,
    private val errorState: MutableState<String>,
    private val actionState: MutableState<String>,
    private val ticketState: MutableIntState
) {
    @Composable
    operator fun invoke() {
        val colors = AuthColors
        Text(
            text = "说一句生成日志",
            color = colors.ink,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = "说今天干了啥就行，AI 按本项目表格填好",
            color = colors.secondary,
            fontSize = 13.sp
        )
        Spacer(Modifier.height(8.dp))
        // The 500 given as maxLength is the same figure the counter below prints after the slash,
        // so the two must be changed together.
        AuthAreaField(
            value = speakTextState.value,
            placeholder = "例如：今天浇筑了二楼板，钢筋验收过了",
            maxLength = 500,
            onValue = remember {
                { text: String ->
                    // Edits are ignored while a draft is being generated
                    if (!speakBusyState.value) {
                        speakTextState.value = text
                    }
                }
            }
        )
        // Shows the current length against the limit, e.g. 37 characters gives "37/500"; length
        // counts UTF-16 units, so some characters may count as two.
        Text(
            text = speakTextState.value.length.toString() + "/500",
            color = colors.muted,
            fontSize = 12.sp,
            textAlign = TextAlign.End,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = "改用语音说一分钟",
            color = colors.brand,
            fontSize = 14.sp,
            modifier = Modifier.clickable(
                onClick = remember(session) {
                    {
                        // The dialog is hidden before the session is asked to open the minute-long
                        // voice input, and only when no generation is running; the lambda is keyed
                        // on session so a new session gets a fresh callback.
                        if (!speakBusyState.value) {
                            showSpeakState.value = false
                            session.openMinuteFromSpeak()
                        }
                    }
                }
            )
        )
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "取消",
                color = colors.secondary,
                fontSize = 15.sp,
                modifier = Modifier.clickable(
                    onClick = remember {
                        {
                            // Cancel is blocked while busy, so the dialog cannot be closed
                            // mid-generation from here.
                            if (!speakBusyState.value) {
                                showSpeakState.value = false
                            }
                        }
                    }
                ).padding(12.dp),
            )
            // The label switches to the in-progress text for as long as speakBusyState is true.
            Text(
                text = if (speakBusyState.value) "生成中…" else "生成",
                color = colors.brand,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.clickable(
                    onClick = remember {
                        {
                            if (!speakBusyState.value) {
                                // isBlank treats whitespace-only input such as "   " as empty, so
                                // it sets the error message and leaves the dialog open without
                                // starting anything.
                                if (speakTextState.value.isBlank()) {
                                    errorState.value = "先说一句今天干了啥"
                                } else {
                                    // Busy is set before the ticket changes, so any further tap is
                                    // already rejected by the guard above. The ticket always
                                    // moves, e.g. 3 to 4, so two requests with the same "speak"
                                    // action still differ.
                                    speakBusyState.value = true
                                    actionState.value = "speak"
                                    ticketState.intValue = ticketState.intValue + 1
                                }
                            }
                        }
                    }
                ).padding(12.dp),
            )
        }
    }
}
