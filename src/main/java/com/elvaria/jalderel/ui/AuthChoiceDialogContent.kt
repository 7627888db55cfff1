/*
 * Lays out a two-choice dialog body: a bold title, the body text, then a row of tappable text
 * actions. Callers supply the labels, the confirm colour and both handlers. The function emits no
 * container of its own, so the elements stack according to the layout that calls it. Passing a
 * blank dismiss label yields a single-action dialog.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

@Composable
internal fun AuthChoiceDialogContent(
    title: String,
    body: String,
    dismiss: String,
    confirm: String,
    confirmColor: Color,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // One plain Modifier is the starting point for every element, so each chain below is built
    // independently of the others.
    val m = Modifier
    Text(
        title,
        color = AuthColors.ink,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
    )
    Spacer(m.height(12.dp))
    Text(
        body,
        color = AuthColors.ink,
        fontSize = 14.sp,
    )
    Spacer(m.height(16.dp))
    // fillMaxWidth(1f) gives the row the full width, so Arrangement.End can push the actions
    // against the right edge.
    Row(
        m.fillMaxWidth(1f),
        Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Whitespace-only labels also count as blank. The spacer is skipped too, so the confirm
        // action stays flush at the end.
        if (dismiss.isNotBlank()) {
            Text(
                dismiss,
                color = AuthColors.secondary,
                fontSize = 15.sp,
                modifier = m.zhujClickable(onClick = onDismiss)
                    .padding(12.dp),
            )
            Spacer(m.width(8.dp))
        }
        // The confirm action is always shown. Its padding comes after zhujClickable in the chain,
        // so the padded area is part of the modified element.
        Text(
            confirm,
            color = confirmColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            modifier = m.zhujClickable(onClick = onConfirm)
                .padding(12.dp),
        )
    }
}
