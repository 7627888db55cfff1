/*
 * Shows a photo-source sheet with three choice rows and a cancel row. Picking a row closes the
 * sheet and sends control to one of three places: a camera capture through the permission gate, a
 * native multi-image picker limited by free slots, or a cloud request that only sets flags. The
 * class holds the editor screen's state holders and passes them as arguments into companion
 * functions. Those functions write failures into error, and they hand captured or picked files to
 * queuePhoto or queuePhotos together with the pending fields, action and ticket. Native picker
 * results come back through callbacks, so each result is handled after the sheet has already
 * closed.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.bridge.PickedLocalFile
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.PermissionPurposeGate
import com.elvaria.jalderel.ui.PermissionPurposeKind
import app.ai.LogPendingPhoto
import app.model.LogPhotoRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor value except localPickBatch and scope is shared mutable state from the
 * surrounding screen, and this class writes results into them. localPickBatch is a plain list
 * fixed when the instance is built and is only passed on to queuePhotos.
 */
internal class ZhujLogEditorPhotoSource(
    private val purposeGate: PermissionPurposeGate,
    private val nav: ZhujNav,
    private val localPickBatch: List<PickedLocalFile>,
    private val scope: CoroutineScope,
    private val showPhotoSource: MutableState<Boolean>,
    private val error: MutableState<String>,
    private val pendingLocals: MutableState<List<LogPendingPhoto>>,
    private val photos: MutableState<List<LogPhotoRequest>>,
    private val pendingPath: MutableState<String>,
    private val pendingName: MutableState<String>,
    private val pendingMime: MutableState<String>,
    private val pendingAnnotated: MutableState<String>,
    private val pendingInsertAfter: MutableState<String>,
    private val pendingRotate: MutableState<Boolean>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
    private val pendingBatch: MutableState<List<PickedLocalFile>>,
    private val showEditorCloud: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("添加照片", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        // Each label's text is passed as s and chosen by string matching in onPhotoSourceChosen,
        // so these literals must match the when cases there exactly.
        listOf("拍照", "手机相册", "云相册").forEach { s ->
            Text(
                s,
                color = AuthColors.ink,
                fontSize = 16.sp,
                modifier = Modifier.fillMaxWidth().clickable {
                    onPhotoSourceChosen(
                        s,
                        purposeGate,
                        nav,
                        showPhotoSource,
                        error,
                        pendingLocals,
                        photos,
                        pendingPath,
                        pendingName,
                        pendingMime,
                        pendingAnnotated,
                        pendingInsertAfter,
                        pendingRotate,
                        action,
                        ticket,
                        localPickBatch,
                        scope,
                        pendingBatch,
                        showEditorCloud,
                    )
                }.padding(vertical = 12.dp),
            )
        }
        Spacer(Modifier.height(8.dp))
        // Cancel changes only showPhotoSource and leaves all pending photo state as it was.
        Text(
            "取消",
            color = AuthColors.secondary,
            fontSize = 16.sp,
            modifier = Modifier.clickable { hidePhotoSource(showPhotoSource) }.padding(vertical = 8.dp),
        )
    }

    companion object {
        private fun hidePhotoSource(showPhotoSource: MutableState<Boolean>) {
            showPhotoSource.value = false
        }

        /**
         * Sends the chosen label to a source. The first two labels match explicit branches, and
         * the else branch takes the third label and any other string.
         */
        private fun onPhotoSourceChosen(
            s: String,
            purposeGate: PermissionPurposeGate,
            nav: ZhujNav,
            showPhotoSource: MutableState<Boolean>,
            error: MutableState<String>,
            pendingLocals: MutableState<List<LogPendingPhoto>>,
            photos: MutableState<List<LogPhotoRequest>>,
            pendingPath: MutableState<String>,
            pendingName: MutableState<String>,
            pendingMime: MutableState<String>,
            pendingAnnotated: MutableState<String>,
            pendingInsertAfter: MutableState<String>,
            pendingRotate: MutableState<Boolean>,
            action: MutableState<String>,
            ticket: MutableIntState,
            localPickBatch: List<PickedLocalFile>,
            scope: CoroutineScope,
            pendingBatch: MutableState<List<PickedLocalFile>>,
            showEditorCloud: MutableState<Boolean>,
        ) {
            // The sheet is closed before any branch runs, so it is also hidden when the local
            // picker is refused for lack of slots.
            showPhotoSource.value = false
            when (s) {
                "拍照" -> purposeGate.runCamera(nav.native(), PermissionPurposeKind.CameraLog) {
                    pickCamera(nav, error, pendingLocals, photos, pendingPath, pendingName, pendingMime, pendingAnnotated, pendingInsertAfter, pendingRotate, action, ticket)
                }
                "手机相册" -> {
                    // Free slots out of 6 photos per log, counting those still queued
                    val remaining = (6 - photos.value.size - pendingLocals.value.size).coerceAtLeast(0)
                    if (remaining <= 0) {
                        // No picker opens once the limit is reached; only the error message is
                        // set.
                        error.value = "每条日志最多保存6张照片"
                    } else {
                        // The picker is asked for images with remaining as its count, so one pick
                        // cannot request more than the free slots computed above.
                        nav.native().pickLocalFiles("image", remaining) { files, pickError ->
                            onLocalPickResult(error, localPickBatch, scope, photos, pendingLocals, pendingBatch, pendingAnnotated, pendingInsertAfter, pendingRotate, action, ticket, files, pickError)
                        }
                    }
                }
                else -> {
                    // The cloud choice opens nothing itself; it only sets showEditorCloud and
                    // records "cloud" in action for whatever observes them.
                    showEditorCloud.value = true
                    action.value = "cloud"
                    // Incrementing ticket makes each cloud request a new value, even when action
                    // already held "cloud" from an earlier request.
                    ticket.intValue = ticket.intValue + 1
                }
            }
        }

        private fun pickCamera(
            nav: ZhujNav,
            error: MutableState<String>,
            pendingLocals: MutableState<List<LogPendingPhoto>>,
            photos: MutableState<List<LogPhotoRequest>>,
            pendingPath: MutableState<String>,
            pendingName: MutableState<String>,
            pendingMime: MutableState<String>,
            pendingAnnotated: MutableState<String>,
            pendingInsertAfter: MutableState<String>,
            pendingRotate: MutableState<Boolean>,
            action: MutableState<String>,
            ticket: MutableIntState,
        ) {
            // The camera uses the single-file picker with the "camera" source, and every outcome,
            // success or failure, goes to onCameraResult.
            nav.native().pickLocalFile("camera") { path, name, mime, pickError ->
                onCameraResult(error, pendingLocals, photos, pendingPath, pendingName, pendingMime, pendingAnnotated, pendingInsertAfter, pendingRotate, action, ticket, path, name, mime, pickError)
            }
        }

        private fun onCameraResult(
            error: MutableState<String>,
            pendingLocals: MutableState<List<LogPendingPhoto>>,
            photos: MutableState<List<LogPhotoRequest>>,
            pendingPath: MutableState<String>,
            pendingName: MutableState<String>,
            pendingMime: MutableState<String>,
            pendingAnnotated: MutableState<String>,
            pendingInsertAfter: MutableState<String>,
            pendingRotate: MutableState<Boolean>,
            action: MutableState<String>,
            ticket: MutableIntState,
            path: String,
            name: String,
            mime: String,
            pickError: String,
        ) {
            // A capture counts as failed if the picker reported an error or returned no path. A
            // blank error with a blank path, as when nothing was captured, falls back to the
            // built-in message.
            if (pickError.isNotBlank() || path.isBlank()) {
                error.value = pickError.ifBlank { "未拍到照片" }
            } else {
                // A blank name becomes "camera.jpg" and a blank MIME type becomes "image/jpeg"
                // before queuing. preferInMemory is set only on this camera path; the gallery path
                // does not pass it.
                queuePhoto(
                    pendingLocals, photos, error,
                    pendingPath, pendingName, pendingMime, pendingAnnotated, pendingInsertAfter, pendingRotate, action, ticket,
                    path, name.ifBlank { "camera.jpg" }, mime.ifBlank { "image/jpeg" }, preferInMemory = true,
                )
            }
        }

        private fun onLocalPickResult(
            error: MutableState<String>,
            localPickBatch: List<PickedLocalFile>,
            scope: CoroutineScope,
            photos: MutableState<List<LogPhotoRequest>>,
            pendingLocals: MutableState<List<LogPendingPhoto>>,
            pendingBatch: MutableState<List<PickedLocalFile>>,
            pendingAnnotated: MutableState<String>,
            pendingInsertAfter: MutableState<String>,
            pendingRotate: MutableState<Boolean>,
            action: MutableState<String>,
            ticket: MutableIntState,
            files: List<PickedLocalFile>,
            pickError: String,
        ) {
            if (files.isEmpty()) {
                // An empty result that isLocalPickCancelled treats as a cancellation leaves error
                // untouched, and so does a blank pickError.
                if (!isLocalPickCancelled(pickError) && pickError.isNotBlank()) {
                    // The "ERR:" prefix is stripped before showing the text. "ERR:denied" shows
                    // "denied", and a bare "ERR:" becomes empty and shows the fallback message.
                    error.value = pickError.removePrefix("ERR:").ifBlank { "未选择照片" }
                }
            } else {
                // Any non-empty file list is queued, even if pickError is also set, and the error
                // text is then dropped.
                queuePhotos(
                    localPickBatch, scope, photos, pendingLocals,
                    error, pendingBatch, pendingAnnotated, pendingInsertAfter, pendingRotate, action, ticket, files,
                )
            }
        }
    }
}
