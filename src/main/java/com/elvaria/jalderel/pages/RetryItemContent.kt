/*
 * Draws a rounded card showing the caller's load error in the danger colour above a primary
 * button. Clicking the button only increments an integer ticket owned by the caller; the card does
 * not reload anything itself. A retry happens only where the caller watches that ticket change.
 * The error text is read-only here and updates when the caller changes it.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthPrimary

@Composable
internal fun LazyItemScope.RetryItemContent(
    loadErrorDelegate: MutableState<String>,
    ticketDelegate: MutableIntState,
) {
    // Read as `val` because this card only displays the error; the caller is the one that sets or
    // clears it.
    val loadError by loadErrorDelegate
    // Declared `var` so the click handler can write the incremented ticket back through the
    // caller's MutableIntState.
    var refreshTicket by ticketDelegate
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AuthColors.card)
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The error is shown as given; an empty string still leaves the spacer and button in place
        // below a blank line.
        Text(
            text = loadError,
            color = AuthColors.danger,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        Box(
            modifier = Modifier.height(12.dp),
        )
        // Incrementing instead of toggling gives each press a new value, for example 0 to 1 to 2,
        // so every retry registers as a change.
        AuthPrimary(
            text = "\u91CD\u8BD5",
            onClick = {
                refreshTicket = refreshTicket + 1
            },
        )
    }
}
