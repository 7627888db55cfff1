/*
 * Shows the attachment choices as tappable rows and sends a tap to the native file picker, then
 * queues whatever is picked for upload. Each tap closes the attach panel first. The camera choice
 * then goes through the permission gate, while the other two choices call the picker directly. The
 * picker's callback either writes an error message or adds an AiPendingUpload to the shared queue
 * state. All state sits in MutableState holders passed in by the caller, and the companion helpers
 * take them as arguments.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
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

/** 附件选项：拍照 / 相册 / 文件，点击后分发到对应动作。 */
internal class AttachChoiceCallback(
    private val nav: ZhujNav,
    private val scope: CoroutineScope,
    private val gate: PermissionPurposeGate,
    private val showAttach: MutableState<Boolean>,
    private val error: MutableState<String>,
    private val uploadQueue: MutableState<List<AiPendingUpload>>,
    private val uploadKick: MutableIntState
) {

    @Composable
    operator fun invoke() {
        // The three options always appear in this order, and each is a key string ("camera",
        // "image" or "file") that is passed on to the picker unchanged.
        for (option in listOf(
            "\u62CD\u7167" to "camera",
            "\u76F8\u518C" to "image",
            "\u6587\u4EF6" to "file"
        )) {
            val title = option.first
            val choice = option.second
            // The click lambda is remembered with nav, choice, scope and gate as keys, so it is
            // rebuilt only when one of those changes. The state holders are read through the class
            // instead.
            val onClick = remember(nav, choice, scope, gate) {
                {
                    onAttachChoice(
                        s = choice,
                        gate = gate,
                        nav = nav,
                        showAttach = showAttach,
                        scope = scope,
                        error = error,
                        uploadQueue = uploadQueue,
                        uploadKick = uploadKick
                    )
                }
            }
            // clickable comes before padding, so the 14dp vertical padding is part of the tap
            // target.
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 14.dp),
                color = AuthColors.ink,
                fontSize = 16.sp
            )
        }
    }

    private companion object {
        /**
         * 关闭附件面板；拍照先经 [PermissionPurposeGate] 说明相机用途再选文件，相册 / 文件直接选。
         */
        private fun onAttachChoice(
            s: String,
            gate: PermissionPurposeGate,
            nav: ZhujNav,
            showAttach: MutableState<Boolean>,
            scope: CoroutineScope,
            error: MutableState<String>,
            uploadQueue: MutableState<List<AiPendingUpload>>,
            uploadKick: MutableIntState
        ) {
            // The panel closes before any permission prompt or picker opens, on every choice.
            showAttach.value = false
            if (s == "camera") {
                // Picking runs only inside the gate's callback, so pickFile is reached only if the
                // gate invokes that lambda.
                gate.runCamera(nav.native_(), PermissionPurposeKind.CameraAi) {
                    pickFile(
                        nav = nav,
                        s = s,
                        scope = scope,
                        error = error,
                        uploadQueue = uploadQueue,
                        uploadKick = uploadKick
                    )
                }
            } else {
                pickFile(
                    nav = nav,
                    s = s,
                    scope = scope,
                    error = error,
                    uploadQueue = uploadQueue,
                    uploadKick = uploadKick
                )
            }
        }

        /** 按选项类型调起原生文件选择。 */
        private fun pickFile(
            nav: ZhujNav,
            s: String,
            scope: CoroutineScope,
            error: MutableState<String>,
            uploadQueue: MutableState<List<AiPendingUpload>>,
            uploadKick: MutableIntState
        ) {
            // The callback gets four strings. A blank path or a non-blank pickError is treated as
            // a failed pick.
            nav.native_().pickLocalFile(s) { path, name, mime, pickError ->
                onFilePicked(
                    scope = scope,
                    error = error,
                    uploadQueue = uploadQueue,
                    uploadKick = uploadKick,
                    path = path,
                    name = name,
                    mime = mime,
                    pickError = pickError
                )
            }
        }

        /**
         * 出错或未选中时写入错误提示；否则加入上传队列，队列原本为空时递增 uploadKick 触发上传。
         */
        private fun onFilePicked(
            scope: CoroutineScope,
            error: MutableState<String>,
            uploadQueue: MutableState<List<AiPendingUpload>>,
            uploadKick: MutableIntState,
            path: String,
            name: String,
            mime: String,
            pickError: String
        ) {
            // A cancelled pick with a blank path and a blank error still counts as an error and
            // gets the fallback message.
            if (!pickError.isBlank() || path.isBlank()) {
                // A non-blank pickError is shown as is. Otherwise the fixed fallback text is used.
                error.value = pickError.takeIf { it.isBlank() == false } ?: "\u672A\u9009\u62E9\u6587\u4EF6"
                scope.launch {
                    @Suppress("SuspendFunctionOnCoroutineScope")
                    paintJalderelFrame()
                }
                // Returning here leaves uploadQueue and uploadKick untouched on failure.
                return
            }
            // The queue is checked before appending, so uploadKick changes only when the queue
            // goes from empty to non-empty. For example, adding to a queue of two leaves
            // uploadKick unchanged.
            val wasEmpty = uploadQueue.value.isEmpty()
            // A new list is assigned rather than changing the old one, so the state write is seen.
            // Blank names fall back to file.bin, and blank MIME types fall back to
            // application/octet-stream.
            uploadQueue.value = uploadQueue.value +
                AiPendingUpload(
                    zhujNowMillis(),
                    path,
                    if (name.isBlank()) "file.bin" else name,
                    if (mime.isBlank()) "application/octet-stream" else mime
                )
            if (wasEmpty) {
                uploadKick.intValue = uploadKick.intValue + 1
            }
            // paintJalderelFrame runs as a launched coroutine after the state writes, on success
            // just as on error.
            scope.launch {
                @Suppress("SuspendFunctionOnCoroutineScope")
                paintJalderelFrame()
            }
        }
    }
}
