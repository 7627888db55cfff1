/*
 * Draws a full-width, danger-coloured outlined button for leaving the team, preceded by an 8dp
 * spacer. A click only sets askQuit to true and launches paintJalderelFrame in the caller's scope.
 * The caller owns askQuit and quitting, and this function reads quitting only to choose its label.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.paintJalderelFrame
import com.elvaria.jalderel.ui.zhujClickable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun TeamQuitSection(
    scope: CoroutineScope,
    askQuit: MutableState<Boolean>,
    quitting: MutableState<Boolean>,
) {
    val colors = AuthColors
    // The spacer is emitted into the caller's layout ahead of the button and separates it from the
    // content above.
    Spacer(Modifier.height(8.dp))
    // Remembered per scope so recompositions reuse one click handler. The final Unit keeps the
    // lambda's type () -> Unit rather than returning the Job from launch.
    val onQuitClick = remember(scope) {
        {
            askQuit.value = true
            scope.launch { paintJalderelFrame() }
            Unit
        }
    }
    // Clip and border use the same 12dp shape, so the outline and the clipped area have matching
    // corners.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .border(1.dp, colors.danger, RoundedCornerShape(12.dp))
                .zhujClickable(onClick = onQuitClick),
        contentAlignment = Alignment.Center,
    ) {
        // Reading quitting.value during composition makes this text recompose when it changes. It
        // shows "退出中…" while quitting is true and "退出团队" otherwise.
        Text(
            text = if (quitting.value) "退出中…" else "退出团队",
            color = colors.danger,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
