/*
 * Photo-picking helpers for the AI log page: a dashed add tile for photo rows, a fixed platform
 * flag, a wrapper over the host's multi-file picker that splits results by image type, and a name
 * for re-encoded uploads.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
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

/** 照片行末尾的加号格（边长 size dp）。 */
@Composable
internal fun ProjectDashedAdd(size: Int, onClick: () -> Unit) {
    // Clipped to the 16 dp radius that the border is drawn with, so the tile's content and its
    // frame share one shape.
    Box(
        modifier = Modifier.size(size.dp).clip(RoundedCornerShape(16.dp))
            // Dashes of 4 dp with 3 dp gaps, as the markup's dashed frame (SelectionDrawer).
            .drawBehind {
                drawRoundRect(
                    AuthColors.stroke, cornerRadius = CornerRadius(16.dp.toPx()),
                    style = Stroke(1.dp.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 3.dp.toPx()))),
                )
            }.clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { Text(text = "+", color = AuthColors.muted, fontSize = 16.sp) }
}

/** 这一版只跑在原生宿主上：选图走宿主的 pickLocalFile。 */
internal fun isVisionNativePlatform(): Boolean = true

/** 宿主相册多选；PNG/JPG 进 picked，其余进 rejected。取消（没选到）时不回调。 */
internal fun invokeImagePickerMedia(
    nav: ZhujNav,
    camera: Boolean,
    maxCount: Int,
    onDetailed: (List<PickedLocalFile>, List<PickedLocalFile>) -> Unit,
) {
    // camera chooses the host's camera source and otherwise the gallery; maxCount goes to the host
    // unchanged, and the callback's second value is ignored.
    nav.native().pickLocalFiles(if (camera) "camera" else "image", maxCount) { files, _ ->
        if (files.isEmpty()) return@pickLocalFiles
        // A blank mime counts as picked because its type is unknown, and any other type, such as
        // image/webp, is rejected; partition keeps the host's order in both lists.
        val (picked, rejected) = files.partition { it.mime.isBlank() || it.mime == "image/png" || it.mime == "image/jpeg" }
        onDetailed(picked, rejected)
    }
}

/** 压缩后的上传名：扩展名换成 .jpg。 */
internal fun jpegUploadName(name: String): String =
    name.substringBeforeLast('.').ifBlank { "photo" } + ".jpg"
