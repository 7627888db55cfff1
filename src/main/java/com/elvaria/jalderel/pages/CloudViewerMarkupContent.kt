/*
 * Shows the panel for a failed markup upload: a title, a status line, and two text buttons for
 * retry and save to album. Both handlers return early while btnBusy is set, so neither starts
 * while an upload or album save tracked by these states is running. Retry passes the kept path on
 * through markupPath, busy, action and ticket, and save clears that path only on success.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors

/**
 * Does nothing when z is true, which the panel sets from btnBusy. Otherwise it reuses the kept
 * retry path as markupPath, marks busy and action as "markup", and raises ticket by one, for
 * example from 3 to 4.
 */
private fun startMarkupUpload(
    z: Boolean,
    markupRetryPath: MutableState<String>,
    markupPath: MutableState<String>,
    busy: MutableState<String>,
    ticket: MutableIntState,
    action: MutableState<String>
) {
    if (z) return
    markupPath.value = markupRetryPath.value
    busy.value = "markup"
    action.value = "markup"
    ticket.intValue = ticket.intValue + 1
}

/**
 * Keeps albumSaving true until the native callback answers. Only "ok" clears the kept path and
 * message and sets the toast, so a failed save leaves the image available for retry.
 */
private fun saveMarkupToAlbum(
    z: Boolean,
    nav: ZhujNav,
    markupRetryPath: MutableState<String>,
    albumSaving: MutableState<Boolean>,
    markupRetryMessage: MutableState<String>,
    toast: MutableState<String>
) {
    if (z) return
    val path = markupRetryPath.value
    albumSaving.value = true
    nav.native().saveImageToAlbum(path) { saved ->
        albumSaving.value = false
        if (saved == "ok") {
            markupRetryPath.value = ""
            markupRetryMessage.value = ""
            toast.value = "标注图已存到手机相册"
        } else {
            // The "ERR:" prefix is stripped, so "ERR:disk full" shows "disk full", while a bare
            // "ERR:" leaves a blank message and the fallback text is shown instead.
            val msg = saved.removePrefix("ERR:")
            markupRetryMessage.value =
                if (msg.isBlank()) "存到相册失败，标注图仍保留，请重试上传" else msg
        }
    }
}

@Composable
internal fun CloudViewerMarkupContent(
    nav: ZhujNav,
    albumSaving: MutableState<Boolean>,
    busy: MutableState<String>,
    markupRetryMessage: MutableState<String>,
    markupRetryPath: MutableState<String>,
    markupPath: MutableState<String>,
    action: MutableState<String>,
    ticket: MutableIntState,
    toast: MutableState<String>
) {
    Text(
        text = "标注图上传失败",
        color = AuthColors.ink,
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium
    )
    Spacer(Modifier.height(8.dp))
    val saving = albumSaving.value
    val reuploading = busy.value == "markup"
    Text(
        text = when {
            saving -> "正在写入相册。存好前这张图一直留着。"
            reuploading -> "正在上传。失败前这张图不会丢掉。"
            !markupRetryMessage.value.isBlank() -> markupRetryMessage.value
            else -> "标注图还在手机里，可以重试上传；也可以先存到手机相册。"
        },
        color = AuthColors.secondary,
        fontSize = 14.sp
    )
    Spacer(Modifier.height(12.dp))
    // Both buttons turn muted and inert while either action runs. Their lambdas are remembered
    // keyed on btnBusy, so they are rebuilt with the flag's current value.
    val btnBusy = saving || reuploading
    Text(
        text = if (reuploading) "上传中…" else "重试",
        modifier = Modifier.clickable(onClick = remember(btnBusy) {
            {
                startMarkupUpload(btnBusy, markupRetryPath, markupPath, busy, ticket, action)
            }
        }).padding(vertical = 8.dp),
        color = if (btnBusy) AuthColors.muted else AuthColors.brand,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
    )
    Text(
        text = if (saving) "正在保存…" else "存到相册",
        modifier = Modifier
            .clickable(onClick = remember(btnBusy, nav) {
                {
                    saveMarkupToAlbum(
                        btnBusy, nav, markupRetryPath, albumSaving,
                        markupRetryMessage, toast
                    )
                }
            })
            .padding(vertical = 8.dp),
        color = if (btnBusy) AuthColors.muted else AuthColors.ink,
        fontSize = 16.sp
    )
}
