/*
 * Provides the add card of the AI photo picker and the click logic behind it. The composable draws
 * a fixed-size bordered tile and forwards every tap, together with all the caller's shared states,
 * to handlePickAiPhotoClick. That handler branches on photoSource. For "cloud" it raises
 * showCloud, sets action and then bumps ticket; otherwise it hands everything to
 * pickAiLocalPhotos. The small read and write helpers only wrap state access, so the handler
 * itself keeps no state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.bridge.PickedLocalFile
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors

/**
 * Each helper below reads or writes one state value and does nothing more.
 */
private fun readPhotoSource(photoSource: MutableState<String>): String =
    photoSource.value

private fun readBusy(busy: MutableState<Boolean>): Boolean =
    busy.value

private fun readTicket(ticket: MutableIntState): Int =
    ticket.intValue

private fun writeAction(action: MutableState<String>, v: String) {
    action.value = v
}

private fun writeTicket(ticket: MutableIntState, v: Int) {
    ticket.intValue = v
}

private fun readPhotos(photos: MutableState<List<AiPickPhoto>>): List<AiPickPhoto> =
    photos.value

private fun writeShowCloud(showCloud: MutableState<Boolean>, v: Boolean) {
    showCloud.value = v
}

private fun handlePickAiPhotoClick(
    dismissKeyboard: () -> Unit,
    photoSource: MutableState<String>,
    busy: MutableState<Boolean>,
    photos: MutableState<List<AiPickPhoto>>,
    showCloud: MutableState<Boolean>,
    action: MutableState<String>,
    ticket: MutableIntState,
    nav: ZhujNav,
    error: MutableState<String>,
    localPickBatch: List<PickedLocalFile>,
    pendingBatch: MutableState<List<PickedLocalFile>>,
) {
    // Any other source value takes the local branch, which has no busy or photo-count check here.
    if (readPhotoSource(photoSource) == "cloud") {
        // The cloud picker opens only when idle and below 20 photos; with 20 already chosen, a tap
        // does nothing.
        if (!readBusy(busy) && readPhotos(photos).size < 20) {
            // The keyboard is dismissed before the cloud sheet is shown.
            dismissKeyboard.invoke()
            writeShowCloud(showCloud, true)
            writeAction(action, "cloud")
            // Ticket rises by one on each accepted tap, e.g. 3 becomes 4, after action has been
            // set.
            writeTicket(ticket, readTicket(ticket) + 1)
        }
    } else {
        pickAiLocalPhotos(nav, busy, photos, error, localPickBatch, pendingBatch, action, ticket)
    }
}

/**
 * 加号卡片：来源为云端时打开云端收藏选择，否则选取本地照片。
 */
@Composable
private fun AddPhotoButton(
    dismissKeyboard: () -> Unit,
    photoSource: MutableState<String>,
    busy: MutableState<Boolean>,
    photos: MutableState<List<AiPickPhoto>>,
    showCloud: MutableState<Boolean>,
    action: MutableState<String>,
    ticket: MutableIntState,
    nav: ZhujNav,
    error: MutableState<String>,
    localPickBatch: List<PickedLocalFile>,
    pendingBatch: MutableState<List<PickedLocalFile>>,
) {
    // The 92dp tile is clipped and bordered with the same 12dp rounded shape, and the whole tile
    // is the tap target.
    Box(
        modifier = Modifier.size(92.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, AuthColors.stroke, RoundedCornerShape(12.dp))
            .clickable {
                // Passes the states through unchanged; the handler decides between cloud and local
                // picking.
                handlePickAiPhotoClick(
                    dismissKeyboard,
                    photoSource,
                    busy,
                    photos,
                    showCloud,
                    action,
                    ticket,
                    nav,
                    error,
                    localPickBatch,
                    pendingBatch,
                )
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "添加",
            color = AuthColors.brand,
            fontSize = 14.sp
        )
    }
}
