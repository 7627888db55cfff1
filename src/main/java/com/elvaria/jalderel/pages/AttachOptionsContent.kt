/*
 * Shows two tappable rows that close the attach menu and ask the native layer to pick a local
 * file, with the camera row passing through the permission purpose gate first. A successful pick
 * is appended to the shared upload queue, and uploadKick is bumped only when the queue was empty
 * before that append. A failed or empty pick writes a message into the shared error state instead.
 * Either way, a frame paint is launched on the given scope.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.bridge.zhujNowMillis
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.PermissionPurposeGate
import com.elvaria.jalderel.ui.PermissionPurposeKind
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AttachOptionsContent(
    private val nav: ZhujNav,
    private val scope: CoroutineScope,
    private val purposeGate: PermissionPurposeGate,
    private val showAttach: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val uploadQueue: MutableState<List<AiPendingUpload>>,
    private val uploadKick: MutableIntState,
) {

    @Composable
    fun Content() {
        // Each pair holds the shown label and the mode string passed to the picker; only the
        // "camera" value is routed through the gate.
        listOf("拍照" to "camera", "相册" to "image").forEach { (label, mime) ->
            Text(
                text = label,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The menu is hidden before the gate or picker starts, so it stays closed
                        // whether or not a file comes back.
                        showAttach.value = false
                        if (mime == "camera") {
                            // The camera needs its permission purpose confirmed first
                            purposeGate.runCamera(nav.native_(), PermissionPurposeKind.CameraAi) {
                                pick(nav, mime, scope, error, uploadQueue, uploadKick)
                            }
                        } else {
                            pick(nav, mime, scope, error, uploadQueue, uploadKick)
                        }
                    }
                    .padding(vertical = 14.dp),
                color = AuthColors.ink,
                fontSize = 16.sp,
            )
        }
    }

    companion object {

        private fun pick(
            nav: ZhujNav,
            mime: String,
            scope: CoroutineScope,
            error: MutableState<String?>,
            uploadQueue: MutableState<List<AiPendingUpload>>,
            uploadKick: MutableIntState,
        ) {
            // The callback forwards the picker's path, name, mime and error to onPickResult
            // unchanged.
            nav.native_().pickLocalFile(mime) { path, name, m, pickError ->
                onPickResult(scope, error, uploadQueue, uploadKick, path, name, m, pickError)
            }
        }

        private fun onPickResult(
            scope: CoroutineScope,
            error: MutableState<String?>,
            uploadQueue: MutableState<List<AiPendingUpload>>,
            uploadKick: MutableIntState,
            path: String,
            name: String,
            mime: String,
            pickError: String,
        ) {
            // A result counts as a pick only with a blank error and a non-blank path; a blank path
            // with a blank error also takes the error branch.
            if (pickError.isBlank() && path.isNotBlank()) {
                // Only kick the uploader when the queue was idle before this item
                val startIfIdle = uploadQueue.value.isEmpty()
                // A new list is assigned rather than mutated in place, so the state sees a change;
                // a blank name or mime falls back to the JPEG defaults.
                uploadQueue.value = uploadQueue.value + AiPendingUpload(
                    zhujNowMillis(),
                    path,
                    name.ifBlank { "image.jpg" },
                    mime.ifBlank { "image/jpeg" },
                )
                // With an empty queue and a kick of 3, the item is added and the kick becomes 4;
                // if the queue already held an item, the kick stays at 3.
                if (startIfIdle) uploadKick.intValue = uploadKick.intValue + 1
            } else {
                error.value = pickError.ifBlank { "未选择图片" }
            }
            // This runs on both branches, so the queue or error change is followed by a frame
            // paint.
            scope.launch { paintJalderelFrame() }
        }
    }
}
