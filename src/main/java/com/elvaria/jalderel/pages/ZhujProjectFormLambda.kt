/*
 * Draws the overlays that sit on top of a project form, each shown or hidden purely by state
 * holders the caller passes in. A spinner cover appears while loading or saving, a dialog asks for
 * an extra recorder name, and a card confirms creation using the project name. Nothing here does
 * the actual loading, saving or adding: the add button only writes a request into action and
 * ticket, and the caller must react to those values.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthScrim
import com.elvaria.jalderel.ui.AuthSpinIndicator
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import com.elvaria.jalderel.ui.zhujAbsorbClicks
import com.elvaria.jalderel.ui.zhujClickable

/**
 * Every parameter is a state holder owned by the caller; this composable reads loading, saving,
 * showSuccess and name, and writes askRecorder, extraName, action and ticket.
 */
@Composable
internal fun ZhujProjectFormLambda(
    loading: androidx.compose.runtime.MutableState<Boolean>,
    saving: androidx.compose.runtime.MutableState<Boolean>,
    askRecorder: androidx.compose.runtime.MutableState<Boolean>,
    extraName: androidx.compose.runtime.MutableState<String>,
    action: androidx.compose.runtime.MutableState<String>,
    ticket: androidx.compose.runtime.MutableIntState,
    showSuccess: androidx.compose.runtime.MutableState<Boolean>,
    name: androidx.compose.runtime.MutableState<String>,
) {
    // Full-screen overlay that swallows input while loading or saving
    if (loading.value || saving.value) {
        Box(
            modifier = Modifier.fillMaxSize().background(AuthColors.page).zhujAbsorbClicks(),
            contentAlignment = Alignment.Center,
        ) { AuthSpinIndicator() }
    }
    // The text field writes straight into extraName, so the typed name outlives the dialog and is
    // never cleared here.
    if (askRecorder.value) {
        AuthScrim {
            Text(
                "添加记录人",
                color = AuthColors.ink,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.height(12.dp))
            AuthField(
                placeholder = "你的名字",
                value = extraName.value,
                onValue = { extraName.value = it },
            )
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "取消",
                    color = AuthColors.secondary,
                    fontSize = 15.sp,
                    modifier = Modifier.zhujClickable {
                        // Cancel only hides the dialog; action and ticket stay untouched, so no
                        // add request is raised, and extraName keeps whatever was typed.
                        askRecorder.value = false
                    }.padding(12.dp),
                )
                Text(
                    "添加",
                    color = AuthColors.brand,
                    fontWeight = FontWeight.Medium,
                    fontSize = 15.sp,
                    modifier = Modifier.zhujClickable {
                        // The dialog is closed before the request is recorded. Incrementing ticket
                        // gives a changed value on every tap even when action already holds
                        // "addRecorder" from an earlier tap, for example ticket going from 3 to 4
                        // while the action string stays the same.
                        askRecorder.value = false
                        action.value = "addRecorder"
                        ticket.intValue = ticket.intValue + 1
                    }.padding(12.dp),
                )
            }
        }
    }
    // The translucent backdrop absorbs clicks so the form behind cannot be used while the card is
    // up; this code never sets showSuccess back to false.
    if (showSuccess.value) {
        Box(
            modifier = Modifier.fillMaxSize().background(Color(0x52000000)).zhujAbsorbClicks(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier.background(AuthColors.card, RoundedCornerShape(16.dp)).padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ShellGlyphImage(
                    ShellGlyph.Check,
                    Color(0xFF3FBF77),
                    modifier = Modifier.size(48.dp),
                    contentDescription = "已创建",
                )
                Spacer(Modifier.height(12.dp))
                // name.value is read during composition, so the message reflects the current
                // project name each time it recomposes.
                Text(
                    "项目 \"${name.value}\" 已创建",
                    color = AuthColors.ink,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
