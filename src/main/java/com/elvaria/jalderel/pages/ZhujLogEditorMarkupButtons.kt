/*
 * Renders the panel shown when a marked-up image fails to upload, with one action to retry the
 * upload and one to save the image to the phone album. Both actions work on Compose state objects
 * supplied by the caller. Each click calls a companion function that receives those states as
 * arguments, so the logic does not depend on this instance. Retry takes the stored path, key and
 * after values, clears the stored path, and passes them to queuePhoto. Saving raises albumSaving,
 * calls the native album writer, and handles the result in a callback. While albumSaving is true,
 * both actions return without doing anything.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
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
import app.model.LogPhotoRequest
import app.ai.LogPendingPhoto

/** 标注图上传失败区：重试上传 / 存到手机相册。 */
internal class ZhujLogEditorMarkupButtons(
    private val nav: ZhujNav,
    private val albumSaving: MutableState<Boolean>,
    private val markupRetryPath: MutableState<String>,
    private val markupRetryKey: MutableState<String>,
    private val markupRetryAfter: MutableState<String>,
    private val pendingLocals: MutableState<List<LogPendingPhoto>>,
    private val photos: MutableState<List<LogPhotoRequest>>,
    private val error: MutableState<String>,
    private val pendingPath: MutableState<String>,
    private val pendingName: MutableState<String>,
    private val pendingMime: MutableState<String>,
    private val pendingAnnotated: MutableState<String>,
    private val pendingInsertAfter: MutableState<String>,
    private val pendingRotate: MutableState<Boolean>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
    private val info: MutableState<String>,
) {
    /**
     * The invoke operator lets the caller draw this panel by calling the instance like a
     * composable function, for example buttons().
     */
    @Composable
    operator fun invoke() {
        Text(text = "标注图上传失败", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(8.dp))
        // While an album write is running, the body text changes to say the image is kept until
        // the write finishes.
        Text(
            text = if (albumSaving.value) {
                "正在写入相册。存好前这张图一直留着。"
            } else {
                "标注图还在手机里，可以重试上传；也可以先存到手机相册。"
            },
            color = AuthColors.secondary,
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = "重试",
            modifier = Modifier.clickable {
                // The click stays enabled during a save. The muted color only shows the state, and
                // the early return inside retryMarkupUpload is what blocks a retry.
                ZhujLogEditorMarkupButtons.Companion.retryMarkupUpload(
                    albumSaving,
                    markupRetryPath,
                    markupRetryKey,
                    markupRetryAfter,
                    pendingLocals,
                    photos,
                    error,
                    pendingPath,
                    pendingName,
                    pendingMime,
                    pendingAnnotated,
                    pendingInsertAfter,
                    pendingRotate,
                    action,
                    ticket,
                )
            }.padding(vertical = 8.dp),
            color = if (albumSaving.value) AuthColors.muted else AuthColors.brand,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // While saving, the label changes to a progress text, and further taps are ignored by the
        // guard in saveMarkupToAlbum.
        Text(
            text = if (albumSaving.value) "正在保存…" else "存到相册",
            modifier = Modifier.clickable {
                ZhujLogEditorMarkupButtons.Companion.saveMarkupToAlbum(
                    nav,
                    albumSaving,
                    markupRetryPath,
                    error,
                    info,
                )
            }.padding(vertical = 8.dp),
            color = if (albumSaving.value) AuthColors.muted else AuthColors.ink,
            fontSize = 16.sp,
        )
    }

    companion object {
        /**
         * Takes the stored markup path, key and after values and queues them again as a new photo.
         */
        fun retryMarkupUpload(
            albumSaving: MutableState<Boolean>,
            markupRetryPath: MutableState<String>,
            markupRetryKey: MutableState<String>,
            markupRetryAfter: MutableState<String>,
            pendingLocals: MutableState<List<LogPendingPhoto>>,
            photos: MutableState<List<LogPhotoRequest>>,
            error: MutableState<String>,
            pendingPath: MutableState<String>,
            pendingName: MutableState<String>,
            pendingMime: MutableState<String>,
            pendingAnnotated: MutableState<String>,
            pendingInsertAfter: MutableState<String>,
            pendingRotate: MutableState<Boolean>,
            action: MutableState<String>,
            ticket: MutableIntState,
        ) {
            // Returns early while an album write is running, so the stored path is not cleared
            // before that write reports back.
            if (albumSaving.value) {
                return
            }
            // All three values are copied before the path state is reset, so queuePhoto still
            // receives the old path.
            val path = markupRetryPath.value
            val key = markupRetryKey.value
            val after = markupRetryAfter.value
            // Only the path is reset here. The key and after states keep their values until
            // something else overwrites them.
            markupRetryPath.value = ""
            // The image is always queued with the fixed name markup.jpg and the image/jpeg type,
            // whatever file the path points to.
            queuePhoto(
                pendingLocals,
                photos,
                error,
                pendingPath,
                pendingName,
                pendingMime,
                pendingAnnotated,
                pendingInsertAfter,
                pendingRotate,
                action,
                ticket,
                path,
                "markup.jpg",
                "image/jpeg",
                key,
                after,
            )
        }

        /**
         * Starts one album write for the stored markup path. The outcome arrives later through the
         * callback.
         */
        fun saveMarkupToAlbum(
            nav: ZhujNav,
            albumSaving: MutableState<Boolean>,
            markupRetryPath: MutableState<String>,
            error: MutableState<String>,
            info: MutableState<String>,
        ) {
            if (albumSaving.value) {
                return
            }
            val path = markupRetryPath.value
            // The flag is set before the native call, so repeated taps stop at the guard above
            // until onAlbumSaveResult clears it.
            albumSaving.value = true
            nav.native().saveImageToAlbum(
                path,
            ) { saved ->
                ZhujLogEditorMarkupButtons.Companion.onAlbumSaveResult(
                    albumSaving,
                    markupRetryPath,
                    error,
                    info,
                    saved,
                )
            }
        }

        /**
         * Maps the native result string to state. The text "ok" means success, and any other text
         * is treated as a failure message.
         */
        private fun onAlbumSaveResult(
            albumSaving: MutableState<Boolean>,
            markupRetryPath: MutableState<String>,
            error: MutableState<String>,
            info: MutableState<String>,
            saved: String,
        ) {
            // The flag is cleared first, for both success and failure, which enables both actions
            // again.
            albumSaving.value = false
            if (saved == "ok") {
                // The path is cleared only on success. On failure it is kept, so retry can still
                // upload the same image.
                markupRetryPath.value = ""
                error.value = ""
                info.value = "标注图已存到手机相册"
                return
            }
            // For example, "ERR:no permission" shows "no permission". Both "ERR:" and "" are
            // blank, so they fall back to the fixed message. Text without the prefix is shown
            // unchanged.
            val message = saved.removePrefix("ERR:")
            error.value =
                if (message.isBlank()) {
                    "存到相册失败，标注图仍保留，请重试上传"
                } else {
                    message
                }
        }
    }
}
