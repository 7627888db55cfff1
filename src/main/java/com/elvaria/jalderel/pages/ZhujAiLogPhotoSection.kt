/*
 * Builds the site-photo block of the log page: a local/cloud source switch, a cloud-pick button,
 * and a horizontal strip of photo tiles plus an add tile, with a cap of 20 photos. All state is
 * held in MutableState objects passed in by the caller, and this class only reads and writes them.
 * Each pick that passes its checks ends by setting action to "local" or "cloud" and incrementing
 * ticket. A single file's path, name and mime go into the pending fields, while several files go
 * into pendingBatch with showCloud raised.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.lazy.LazyListScope
import com.tencent.kuikly.compose.foundation.lazy.LazyRow
import com.tencent.kuikly.compose.foundation.lazy.items
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.bridge.PickedLocalFile
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectChips
import com.elvaria.jalderel.ui.ProjectOutline
import com.elvaria.jalderel.ui.ProjectSectionTitle
import kotlinx.coroutines.CoroutineScope

/** 日志页“施工现场照片”区块：来源切换（本地相册/云端）+ 照片横向列表。 */
class ZhujAiLogPhotoSection(
    private val dismissKeyboard: () -> Unit,
    private val nav: ZhujNav,
    private val scope: CoroutineScope,
    private val localPickBatch: List<PickedLocalFile>,
    private val photos: MutableState<List<AiPickPhoto>>,
    private val photoSource: MutableState<String>,
    private val showCloud: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
    private val error: MutableState<String?>,
    private val pendingPath: MutableState<String>,
    private val pendingName: MutableState<String>,
    private val pendingMime: MutableState<String>,
    private val pendingBatch: MutableState<List<PickedLocalFile>>,
) {
    @Composable
    fun invoke() {
        // The title shows the current count against the cap; for example, 3 photos give "(3/20)".
        ProjectSectionTitle("施工现场照片 (" + photos.value.size + "/20)")
        Box(modifier = Modifier.height(8.dp))
        // photoSource is compared with exactly "local" and "cloud"; any other value highlights
        // neither chip.
        val fromLocal = photoSource.value == "local"
        val fromCloud = photoSource.value == "cloud"
        ProjectChips(
            listOf("本地相册" to fromLocal, "云端照片" to fromCloud),
        ) { idx ->
            photoSource.value = if (idx == 0) "local" else "cloud"
            // Switching to local clears the cloud flag. Switching to cloud leaves the flag
            // unchanged, so the chip tap alone does not open the cloud layer.
            if (photoSource.value != "cloud") {
                showCloud.value = false
            }
        }
        if (photoSource.value == "cloud") {
            Box(modifier = Modifier.height(8.dp))
            // At 20 or more photos the label reads 已达 20 张, but the button stays tappable;
            // onCloudPickClick then returns early.
            val cloudLabel = if (photos.value.size >= 20) "已达 20 张" else "从云端照片选择（按项目）"
            ProjectOutline(cloudLabel) {
                onCloudPickClick(
                    dismissKeyboard = dismissKeyboard,
                    busy = busy,
                    photos = photos,
                    showCloud = showCloud,
                    action = action,
                    ticket = ticket,
                )
            }
            Box(modifier = Modifier.height(6.dp))
            Text("选择水印相机保存在云端的照片，弹层多选后加入待生成列表；还能加几张就最多选几张（总上限 20 张）",
                color = AuthColors.muted,
                fontSize = 12.sp)
        }
        // The empty hint appears only for a non-cloud source; with cloud selected, the explanatory
        // text above is shown instead.
        if (photos.value.isEmpty() && photoSource.value != "cloud") {
            Box(modifier = Modifier.height(8.dp))
            Text("还没有照片", color = AuthColors.muted, fontSize = 13.sp)
        }
        Box(modifier = Modifier.height(8.dp))
        val strip =
            Modifier.fillMaxWidth()
                .height(92.dp)
        // The 92dp strip height leaves room for the 76dp add tile; items are spaced 10dp apart.
        LazyRow(
            modifier = strip,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            buildPhotoRow()
        }
    }

    private fun LazyListScope.buildPhotoRow() {
        // Each existing photo is drawn by a new PhotoItemContent built from the current list and
        // the shared states, keyed by its position.
        items(photos.value.size) {
            PhotoItemContent(photos.value, nav, scope, photos, error, pendingPath, pendingName, pendingMime, action, ticket).invoke(this, it)
        }
        // The add tile is appended only while there are fewer than 20 photos, so a full list shows
        // photos only.
        if (photos.value.size < 20) {
            item {
                ProjectDashedAdd(
                    size = 76,
                    onClick = {
                        val visionNative = isVisionNativePlatform()
                        if (visionNative && photoSource.value == "local") {
                            // 本地相册
                            nav.native().pickLocalFiles("image", 20 - photos.value.size) { list, _ ->
                                    if (list.isEmpty()) return@pickLocalFiles
                                    // Room is worked out again from photos at callback time rather
                                    // than reusing the count sent with the request; for example,
                                    // 18 photos give a room of 2.
                                    val room = 20 - photos.value.size
                                    // With no room left, nothing is staged and only the error line
                                    // is set.
                                    if (room <= 0) error.value = "0 张的照片不能选"
                                    else if (list.size == 1) {
                                        // A single file takes the one-file path: its path, name
                                        // and mime are staged as returned, then action becomes
                                        // "local" and ticket is incremented.
                                        val first = list[0]
                                        pendingPath.value = first.path
                                        pendingName.value = first.name
                                        pendingMime.value = first.mime
                                        action.value = "local"
                                        ticket.intValue++
                                    } else {
                                        // Several files are staged together and routed with action
                                        // "cloud" and showCloud set, the same action the cloud
                                        // button uses.
                                        pendingBatch.value = list
                                        showCloud.value = true
                                        action.value = "cloud"
                                        ticket.intValue++
                                    }
                            }
                        } else if (visionNative) {
                            // 其余情况走 ImagePicker
                            invokeImagePickerMedia(
                                nav = nav,
                                camera = false,
                                maxCount = 20 - photos.value.size,
                                onDetailed = { picked, rejected ->
                                    val room = 20 - photos.value.size
                                    if (room <= 0) {
                                        // Room is checked again when the picker returns; at 20 or
                                        // more photos nothing is staged.
                                        error.value = "0 张的照片不能选"
                                        return@invokeImagePickerMedia
                                    }
                                    // 全部被过滤时提示原因
                                    if (picked.isEmpty() && rejected.isNotEmpty()) {
                                        // This applies only when every chosen image was rejected;
                                        // for example, 0 kept and 3 rejected shows 已过滤 3 个. If at
                                        // least one image was kept, the kept ones continue and the
                                        // rejected ones are not reported.
                                        error.value = "仅支持 PNG/JPG，且宽高需≥256px（已过滤 " + rejected.size + " 个不可用图片）"
                                        return@invokeImagePickerMedia
                                    }
                                    if (picked.size == 1) {
                                        // 用 URI，不用 data:base64
                                        val first = picked[0]
                                        // The picked path is staged as is and used directly as the
                                        // upload source.
                                        pendingPath.value = first.path
                                        val cleanName = if (
                                            first.name.isNullOrBlank() || first.name.contains("data:") || first.name.contains(";base64,")
                                        ) {
                                            first.path.substringAfterLast('/').substringBefore('?').take(96)
                                                .ifBlank { "photo.jpg" }
                                        } else {
                                            first.name
                                        }
                                        pendingName.value = cleanName
                                        // The mime type is set to image/jpeg whatever the picked
                                        // file is, whereas the local branch keeps the picker's
                                        // mime.
                                        pendingMime.value = "image/jpeg"
                                        action.value = "local"
                                        ticket.intValue++
                                    } else {
                                        // Each item gets the same name cleaning as the single case
                                        // and becomes a PickedLocalFile with image/jpeg.
                                        val mapped = picked.map { p ->
                                            val cleanName = if (
                                                p.name.isNullOrBlank() || p.name.contains("data:") || p.name.contains(";base64,")
                                            ) {
                                                p.path.substringAfterLast('/').substringBefore('?').take(96)
                                                    .ifBlank { "photo.jpg" }
                                            } else {
                                                p.name
                                            }
                                            PickedLocalFile(p.path, cleanName, "image/jpeg")
                                        }
                                        // The batch handoff matches the local multi-pick:
                                        // pendingBatch is filled, showCloud is set to true, action
                                        // becomes "cloud" and ticket is incremented.
                                        pendingBatch.value = mapped
                                        showCloud.value = true
                                        action.value = "cloud"
                                        ticket.intValue++
                                    }
                                },
                            )
                        } else {
                            // The add tile still shows without either picker; tapping it reports
                            // this on the page's error line and closes the keyboard.
                            error.value = "当前页面无此能力"
                            dismissKeyboard()
                        }
                    },
                )
            }
        }
    }
}

/**
 * Handles the cloud button. It does nothing while busy or when 20 photos are already chosen;
 * otherwise it closes the keyboard, raises the cloud flag, sets action to "cloud" and increments
 * ticket.
 */
private fun onCloudPickClick(
    dismissKeyboard: () -> Unit,
    busy: MutableState<Boolean>,
    photos: MutableState<List<AiPickPhoto>>,
    showCloud: MutableState<Boolean>,
    action: MutableState<String>,
    ticket: MutableIntState,
) {
    if (busy.value) return
    if (photos.value.size >= 20) return
    dismissKeyboard()
    // 打开云端照片弹层
    showCloud.value = true
    action.value = "cloud"
    // Incrementing ticket gives each request a new value even when action already holds "cloud"
    // from an earlier request.
    ticket.intValue++
}
